/*
 * Keeps one lazily created navigator dialog tied to a toggle action. actionPerformed flips the
 * dialog's visibility through showNavigatorDialog, which copies the result into the action's
 * selected state. It then calls updateState with ALL_STATE, so a freshly shown dialog receives the
 * active workspace. Later state events refresh the open dialog, and when checkContext() fails the
 * dialog is emptied and hidden and the action is disabled.
 */
package com.galvovex.ganging.actions.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.ui.NavigatorDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;

public class NavigatorVisibleAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -2168507005949384887L;
	/**
	 * Created on the first show and reused afterwards; null means the dialog has never been shown.
	 */
	private NavigatorDialog navigatorDialog = null;

	public NavigatorVisibleAction() {
		super(R.GANGING_NAVIGATOR, null);
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY, "ganging.view.show_navigator");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		if (!checkContext()) {
			if (navigatorDialog != null && navigatorDialog.isVisible()) {
				// The workspace is cleared before hiding; a later show restores it through the
				// ALL_STATE update in showNavigatorDialog.
				navigatorDialog.setWorkSpace(null);
				navigatorDialog.setVisible(false);
			}
			setSelected(false);
			setEnabled(false);
		} else {
			this.setEnabled(true);
			// 只有当对话框处于显示状态才需要进行切换WorkSpace
			if (navigatorDialog != null && navigatorDialog.isVisible()) {
				// Only a visible dialog is updated: ALL_STATE reloads the whole workspace, a side
				// change only switches the active side, and any other event just repaints.
				if (eventType == EventType.ALL_STATE) {
					navigatorDialog.setWorkSpace(workspaceContext
							.getActiveWorkspace());
				} else if (eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
					navigatorDialog.setActiveSide(workspaceContext
							.getActiveWorkspace().getSide());
				} else {
					navigatorDialog.repaint();
				}
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		// True when there is no dialog yet or it is hidden, so each invocation flips the current
		// state.
		boolean visible = (null == navigatorDialog || !navigatorDialog
				.isVisible());
		showNavigatorDialog(owner, visible);
	}

	public void showNavigatorDialog(Window owner, boolean visible) {
		if (null == navigatorDialog) {
			// The owner's type picks the constructor; any window that is not a Dialog is cast to
			// Frame.
			if (owner instanceof Dialog)
				navigatorDialog = new NavigatorDialog((Dialog) owner);
			else
				navigatorDialog = new NavigatorDialog((Frame) owner);

			navigatorDialog.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					// windowClosed fires when the dialog is disposed, so the action is unchecked
					// even without going through showNavigatorDialog.
					setSelected(false);
				}
			});
		}
		navigatorDialog.setVisible(visible);

		// Reads back isVisible rather than using the argument, so the selection matches the
		// dialog's real state.
		setSelected(navigatorDialog.isVisible());

		updateState(new StateChangeEvent(this, EventType.ALL_STATE));

	}
}
