/*
 * Wraps the actions that SwitchUIModeAction.createActions builds for one frame into a single
 * popup-menu action. It forwards each workspace context and each state change to all of those
 * actions in array order.
 */
package com.galvovex.ganging.framework;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.UpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

/**
 * 切换界面模式的一组动作，状态更新转给组内每个动作
 */
class SwitchUIModeActionGroup extends PopupMenuAction implements UpdateAction {

	private static final long serialVersionUID = 1L;

	private SwitchUIModeAction[] switchActions;

	public SwitchUIModeActionGroup(GangingFrame gangingFrame) {
		this(SwitchUIModeAction.createActions(gangingFrame));
	}

	/**
	 * The same array is passed to the popup menu and kept for forwarding, so both work on the same
	 * action objects.
	 */
	private SwitchUIModeActionGroup(SwitchUIModeAction[] actions) {
		super(actions);
		this.switchActions = actions;
	}

	public void setWorkspaceContext(WorkspaceContext workspaceContext) {
		for (SwitchUIModeAction action : switchActions) {
			action.setWorkspaceContext(workspaceContext);
		}
	}

	public void updateState(StateChangeEvent event) {
		for (SwitchUIModeAction action : switchActions) {
			action.updateState(event);
		}
	}
}
