/*
 * Registers a window's actions and hands each one the workspace and ganging contexts. It binds
 * their accelerator keys in the container and, as a state listener, passes every state change to
 * the actions that can update themselves. Popup-menu actions bring their sub-actions in too.
 */
package com.galvovex.ganging.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.UpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.ganging.framework.GangingContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.RootPaneContainer;

/**
 * 管理窗口的动作：设置上下文、注册快捷键，并在编辑状态改变时更新动作的状态
 */
public class ActionManager implements StateChangeListener {

	private WorkspaceContext workspaceContext;

	private RootPaneContainer container;

	private GangingContext gangingContext;

	private List<Action> actions = new ArrayList<Action>();

	public ActionManager(WorkspaceContext workspaceContext, RootPaneContainer container) {
		this(workspaceContext, container, null);
	}

	public ActionManager(WorkspaceContext workspaceContext, RootPaneContainer container,
			GangingContext gangingContext) {
		this.workspaceContext = workspaceContext;
		this.container = container;
		this.gangingContext = gangingContext;
	}

	public void addAction(Action action) {
		// Null and already-registered actions are ignored, which also stops a sub-action shared by
		// two popups from being bound twice.
		if (action == null || actions.contains(action)) {
			return;
		}
		actions.add(action);
		// The ganging context goes first, because setGangingContext may also set the workspace
		// context; the call below then applies the manager's own workspace context.
		if (action instanceof GangingUpdateAction && gangingContext != null) {
			((GangingUpdateAction) action).setGangingContext(gangingContext);
		}
		if (action instanceof UpdateAction) {
			((UpdateAction) action).setWorkspaceContext(workspaceContext);
		}
		// Only actions with an accelerator get a key binding, and only when there is a container.
		if (container != null && action.getValue(Action.ACCELERATOR_KEY) != null) {
			UIUtil.registerKeyboardAction(container, action);
		}
		if (action instanceof PopupMenuAction) {
			// Sub-actions are registered recursively, skipping separators, so they also get
			// contexts, key bindings and state updates.
			for (Action a : ((PopupMenuAction) action).getActions()) {
				if (a != PopupMenuAction.SEPARATOR)
					addAction(a);
			}
		}
	}

	public void removeAction(Action action) {
		actions.remove(action);
	}

	public void updateAllActions(StateChangeEvent event) {
		for (Action action : actions) {
			if (action instanceof UpdateAction) {
				((UpdateAction) action).updateState(event);
			}
		}
	}

	public void updateAllActions() {
		// ALL_STATE asks every action to re-check its whole state.
		updateAllActions(new StateChangeEvent(this, EventType.ALL_STATE));
	}

	public void stateChanged(StateChangeEvent e) {
		updateAllActions(e);
	}
}
