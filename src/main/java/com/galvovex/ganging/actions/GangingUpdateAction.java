/*
 * Base for ganging actions that update with the editing state and keep a ganging context. The
 * ganging and workspace contexts are linked, so setting either one can fill in the other.
 */
package com.galvovex.ganging.actions;

import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.ganging.framework.GangingContext;

import javax.swing.Icon;

/**
 * 拼大版中随编辑状态更新的动作，同时持有拼大版上下文
 */
public abstract class GangingUpdateAction extends AbstractUpdateAction {

	private static final long serialVersionUID = 1L;

	protected GangingContext gangingContext;

	public GangingUpdateAction() {
		super();
	}

	public GangingUpdateAction(String name, Icon icon) {
		super(name, icon);
	}

	public GangingUpdateAction(GangingContext gangingContext) {
		super();
		// Goes through the setter so that a context which is also a WorkspaceContext sets the
		// workspace context too.
		setGangingContext(gangingContext);
	}

	public GangingUpdateAction(String name, Icon icon, GangingContext gangingContext) {
		super(name, icon);
		setGangingContext(gangingContext);
	}

	public GangingContext getGangingContext() {
		return gangingContext;
	}

	/**
	 * 拼大版上下文同时也是工作空间上下文
	 */
	public void setGangingContext(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
		if (gangingContext instanceof WorkspaceContext) {
			this.workspaceContext = (WorkspaceContext) gangingContext;
		}
	}

	@Override
	public void setWorkspaceContext(WorkspaceContext workspaceContext) {
		super.setWorkspaceContext(workspaceContext);
		// Adopts the workspace context as the ganging context only when none is set, so a ganging
		// context set explicitly is kept.
		if (gangingContext == null && workspaceContext instanceof GangingContext) {
			this.gangingContext = (GangingContext) workspaceContext;
		}
	}
}
