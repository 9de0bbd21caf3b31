/*
 * Base class for Swing actions that receive a WorkspaceContext and then enable or disable
 * themselves from it. It also provides helpers for the context check and for the selected state.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class AbstractUpdateAction extends AbstractAction implements UpdateAction, R {
	
	private static final long serialVersionUID = 8749658330788046773L;
	/**
	 * This stays null until setWorkspaceContext is called, so subclasses must not run
	 * actionPerformed before the context is injected.
	 */
	protected WorkspaceContext workspaceContext;
	
	public AbstractUpdateAction(String name, Icon icon) 
	{
		super(name, icon);
	}
	
	public AbstractUpdateAction(String name) 
	{
		super(name);
	}
	
	public AbstractUpdateAction() 
	{
		super();
	}
	
	@ImplementsInterface
	public void setWorkspaceContext(WorkspaceContext workspaceContext) 
	{
		this.workspaceContext = workspaceContext;
	}
	
	protected boolean checkContext() 
	{
		// This is false when no context has been injected or when the context has no active
		// workspace. Subclasses use it to disable themselves.
		if (workspaceContext == null || workspaceContext.getActiveWorkspace() == null)
			return false;
		return true;
	}
	
	public void setSelected(boolean b) 
	{
		// Storing the flag under SELECTED_KEY lets Swing toggle buttons bound to this action show
		// the state.
		putValue(Action.SELECTED_KEY, Boolean.valueOf(b));
	}
	
	public boolean isSelected() 
	{
		Object value = getValue(Action.SELECTED_KEY);
		// Boolean.TRUE.equals treats a value that was never set (null) as false.
		return Boolean.TRUE.equals(value);
	}
}
