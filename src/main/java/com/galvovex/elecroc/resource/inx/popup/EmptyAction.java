/*
 * Popup-menu entry that empties INX resources by passing the event to an EmptyInxAction built on
 * the current view's inner view.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.resource.inx.action.EmptyInxAction;
import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxView;
import com.galvovex.elecroc.store.actions.ActionItem;

import java.awt.event.ActionEvent;

public class EmptyAction extends AbstractInxResAction {

	public EmptyAction() {
		super(InxActionItem.POP_EMPTY);
	}

	/**
	 * Store the action type in constructor
	 * 
	 * @param actionType
	 *            the current treeAction type
	 */
	public EmptyAction(ActionItem actionType) {
		super(actionType);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Needs a context set through setContext whose resource view is an InxView; otherwise the
		// cast or the call fails.
		InxView inxView = (InxView) context.getResourceView();
		EmptyInxAction dlf = new EmptyInxAction(inxView.getInnerResView());
		dlf.actionPerformed(e);
	}

}
