/*
 * Toggles axis-setting mode on the active workspace and keeps its selected state in step with
 * whether that mode is current.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.mode.AxisSettingMode;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * 进入或退出在工作区上设置用户坐标原点的编辑模式
 */
public class AxisSettingAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 1L;

	public AxisSettingAction() {
		putValue(Action.NAME, R.GANGING_COORDINATE_SETTING_TITLE);
		putValue(Action.SHORT_DESCRIPTION, R.GANGING_COORDINATE_SETTING_TITLE);
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.axis_setting");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (!checkContext()) {
			return;
		}
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		WorkspaceEditModeManager modeManager = workspace.getEditModeManager();
		// The current mode is read before exiting, because exitToDefaultModeOnBothSides changes
		// it. If axis mode was active, the call ends there. Otherwise the new mode is entered on
		// the active side, but only after both sides return to default.
		boolean active = modeManager.getCurrentMode() instanceof AxisSettingMode;
		modeManager.exitToDefaultModeOnBothSides();
		if (!active) {
			modeManager.enterMode(new AxisSettingMode());
		}
	}

	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only events that can change the active workspace or its mode are handled.
		if (eventType != EventType.ALL_STATE && eventType != EventType.WORKSPACE_EDIT_MODE
				&& eventType != EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			return;
		}
		// Without a usable context, the toggle is both disabled and shown unselected.
		if (!checkContext()) {
			setEnabled(false);
			setSelected(false);
			return;
		}
		setEnabled(true);
		setSelected(workspaceContext.getActiveWorkspace().getEditModeManager().getCurrentMode() instanceof AxisSettingMode);
	}
}
