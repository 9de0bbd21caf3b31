/*
 * A toggle action bound to one ganging mode: it is selected while the active workspace uses that
 * mode. Clicking switches the workspace to that mode, or back to the default mode, and then calls
 * the auto ganging mode dialog.
 */
package com.galvovex.ganging.actions;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.ganging.editor.auto.AutoGangingModeDialog;
import com.galvovex.ganging.model.GangingMode;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 切换当前工作区的拼版模式（开关动作）：再次点击时回到手动模式
 */
public class SetGangingModeAction extends AbstractUpdateAction {

	private static final long serialVersionUID = 1L;

	private GangingMode gangingMode;

	private AutoGangingModeDialog autoGangingModeDialog;

	public SetGangingModeAction(GangingMode gangingMode, AutoGangingModeDialog autoGangingModeDialog) {
		super(gangingMode.getName(), gangingMode.getImageIcon());
		this.gangingMode = gangingMode;
		this.autoGangingModeDialog = autoGangingModeDialog;
		putValue(Action.SHORT_DESCRIPTION, gangingMode.getName());
		putValue(Action.ACTION_COMMAND_KEY, gangingMode.getActionCommandKey());
		setSelected(false);
	}

	public void updateState(StateChangeEvent event) {
		// Without a valid context the action is disabled and shown unselected.
		if (!checkContext()) {
			setEnabled(false);
			setSelected(false);
			return;
		}
		setEnabled(true);
		GangingMode mode = workspaceContext.getActiveWorkspace().getGangingModel().getGangingMode();
		setSelected(mode == gangingMode);
	}

	public void actionPerformed(ActionEvent e) {
		if (!checkContext()) {
			return;
		}
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// Acts as a toggle: if this mode is already active, the workspace returns to
		// GangingMode.DEFAULT and the action is unselected.
		boolean select = workspace.getGangingModel().getGangingMode() != gangingMode;
		workspace.getGangingModel().setGangingMode(select ? gangingMode : GangingMode.DEFAULT);
		setSelected(select);
		// Called after switching on and after switching off.
		autoGangingModeDialog.showAutoGangingModeDialog();
	}
}
