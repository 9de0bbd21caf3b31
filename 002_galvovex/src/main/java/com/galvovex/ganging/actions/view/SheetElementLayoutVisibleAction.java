/*
 * Toggles the sheet element layout dialog, which is built once on the first action from the
 * triggering window with the ganging and workspace contexts. The action is enabled whenever the
 * context check passes. When the check fails, the action hides the dialog, clears its selection
 * and disables itself. The selected state tracks the dialog's visibility, including after the user
 * closes the window.
 */
package com.galvovex.ganging.actions.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementLayoutDialog;
import com.galvovex.ganging.actions.GangingUpdateAction;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 显示/隐藏 版面元素排列对话框
 * 
 */
public class SheetElementLayoutVisibleAction extends GangingUpdateAction {

	private static final long serialVersionUID = 2969785368483610435L;

	private SheetElementLayoutDialog layoutDialog = null;

	public SheetElementLayoutVisibleAction(GangingContext gangingContext) {
		super(R.GANGING_LAYER_STRUCTUR, null, gangingContext);
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, "ganging.view.show_layout");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		// Reacts to every event type, not only ALL_STATE.
		if (!checkContext()) {
			if (layoutDialog != null && layoutDialog.isVisible()) {
				layoutDialog.setVisible(false);
			}
			setSelected(false);
			setEnabled(false);
		} else {
			setEnabled(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (layoutDialog == null) {
			Window owner = UIUtil.windowForEvent(e);
			if (owner instanceof Dialog) {
				layoutDialog = new SheetElementLayoutDialog((Dialog) owner, gangingContext, workspaceContext);
			} else {
				layoutDialog = new SheetElementLayoutDialog((Frame) owner, gangingContext, workspaceContext);
			}
			layoutDialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					setSelected(false);
				}
			});
		}

		layoutDialog.setVisible(!layoutDialog.isVisible());
		setSelected(layoutDialog.isVisible());
		// The dialog is sent an ALL_STATE event after every toggle, whether it was just hidden or
		// shown, so it can update from the current state.
		layoutDialog.stateChanged(new StateChangeEvent(this, EventType.ALL_STATE));
	}
}
