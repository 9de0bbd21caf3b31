/*
 * Manages edit modes for one workspace and can exit modes on both this workspace and the one
 * showing the other side in one call. Every mode change also fires an edit-mode event through the
 * ganging model and repaints the workspace.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.edit.EditMode;
import com.galvovex.common.edit.EditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.EditModeChangeEvent;

/**
 * 工作区的编辑模式管理器：模式变化时由模型发出事件，并可同时作用于另一面的工作区
 */
public class WorkspaceEditModeManager extends EditModeManager<WorkSpacePane> {

	public WorkspaceEditModeManager(WorkSpacePane workspace, EditMode<WorkSpacePane> defaultMode) {
		super(workspace, defaultMode);
	}

	public WorkSpacePane getWorkspace() {
		return component;
	}

	/**
	 * Returns null when the workspace has no other side; in that case the both-sides methods act
	 * on this side only.
	 */
	private WorkspaceEditModeManager getManagerOnOtherSide() {
		WorkSpacePane other = component.getWorkspaceOfOtherSide();
		return other == null ? null : other.getEditModeManager();
	}

	public void exitCurrentModeOnBothSides() {
		exitCurrentMode();
		WorkspaceEditModeManager other = getManagerOnOtherSide();
		if (other != null) {
			other.exitCurrentMode();
		}
	}

	public void exitToDefaultModeOnBothSides() {
		exitToDefaultMode();
		WorkspaceEditModeManager other = getManagerOnOtherSide();
		if (other != null) {
			other.exitToDefaultMode();
		}
	}

	@Override
	protected void fireModeSelectionChanged() {
		super.fireModeSelectionChanged();
		GangingModel model = component.getGangingModel();
		if (model != null) {
			model.fireStateChanged(new EditModeChangeEvent(this, component));
		}
		component.repaint();
	}
}
