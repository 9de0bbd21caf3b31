package com.galvovex.elecroc.resource.inx.ui;

import com.galvovex.elecroc.store.actions.ActionItem;
import com.galvovex.elecroc.store.actions.Context;

import javax.swing.AbstractAction;

public abstract class AbstractInxResAction extends AbstractAction {
	protected Context context;
    protected ActionItem actionType;
    
    /**
     * Store the action type in constructor
     */
    public AbstractInxResAction(ActionItem actionType){
        // The action name is actionType.toString(), so actionType must not be null.
        super(actionType.toString());
        this.actionType = actionType;
    }
    
    /**
     * Get the store context
     *
     * @return the store context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Set the store context
     * 
     * @param context
     *            a store context
     */
    public void setContext(Context context) {
        this.context = context;
    }
    
    /**
     * @return Returns the actionType.
     */
    public ActionItem getActionType(){
        return actionType;
    }
    
    public void updateState(){
		// Enabled only when a context, container and target exist and something is selected;
		// context stays null until setContext is called.
		if (context == null || context.getResourceContainer() == null
				|| context.getTargetResource() == null
				|| context.getResourceContainer().getSelectedResources().isEmpty()) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}
    }
}
