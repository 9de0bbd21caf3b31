/*
 * An event that records which store action caused a state change, together with the new state
 * object.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.widget.StateChangeEvent;

/**
 * 在库资源系统按功能触发的状态变更事件 
 *
 */
public class StoreStateChangeEvent extends StateChangeEvent {
	private static final long serialVersionUID = -5169558564097054266L;
	
	private ActionItem action;
	
	public StoreStateChangeEvent(Object source, ActionItem action, Object newStateObj) {
		// The numeric state ID passed to the parent is the hash code of the action's ID string, so
		// `action` must not be null.
		super(source, action.getActionID().hashCode(), newStateObj);
		this.action = action;
	}
	
	public ActionItem getAction() {
		return action;
	}
}
