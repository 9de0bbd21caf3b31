/*
 * Lets an action receive the workspace context it works in and refresh its own state when an
 * editor state-change event arrives.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

/**
 * 随编辑器状态更新自身可用状态的动作
 */
public interface UpdateAction {

	public void setWorkspaceContext(WorkspaceContext workspaceContext);

	public void updateState(StateChangeEvent event);
}
