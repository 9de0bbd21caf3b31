/*
 * Toggles a lazily created sheet element layout dialog from a checkbox-style action. The dialog's
 * parent is the owner window of the triggering event, and the dialog receives the ganging and
 * workspace contexts. After each toggle the action's selected state mirrors the dialog, and the
 * dialog gets an ALL_STATE event to refresh itself. When checkContext() fails the dialog is hidden
 * and the action is disabled.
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

import javax.swing.Action;

public class SheetElementLayoutVisibleAction extends GangingUpdateAction {
	private static final long serialVersionUID = 2969785368483610435L;
	/**
	 * Built on the first action and reused afterwards; null until then.
	 */
	private SheetElementLayoutDialog layoutDialog = null;

	public SheetElementLayoutVisibleAction(GangingContext gangingContext) {
		super(R.GANGING_LAYER_STRUCTUR, null, gangingContext);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY, "ganging.view.show_layout");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		// The dialog is only hidden here; unlike the navigator it gets no workspace reset and no
		// refresh on other events.
		if (!checkContext()) {
			if (layoutDialog != null && layoutDialog.isVisible()) {
				layoutDialog.setVisible(false);
			}
			setSelected(false);
			setEnabled(false);
		} else {
			this.setEnabled(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (null == layoutDialog) {
			Window owner = UIUtil.windowForEvent(e);
			// Dialog owners use the Dialog constructor; any other window is cast to Frame.
			if (owner instanceof Dialog)
				layoutDialog = new SheetElementLayoutDialog((Dialog) owner,
						gangingContext, workspaceContext);
			else
				layoutDialog = new SheetElementLayoutDialog((Frame) owner,
						gangingContext, workspaceContext);

			layoutDialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					// Disposing the dialog unchecks the action.
					setSelected(false);
				}
			});
		}

		layoutDialog.setVisible(!layoutDialog.isVisible());

		setSelected(layoutDialog.isVisible());
		// The refresh event goes straight to the dialog rather than through updateState, so it
		// runs whether the dialog was just shown or just hidden.
		layoutDialog.stateChanged(new StateChangeEvent(this, EventType.ALL_STATE));
	}
	
}
