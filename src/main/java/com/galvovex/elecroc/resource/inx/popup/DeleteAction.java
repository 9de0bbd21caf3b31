/*
 * Popup-menu delete entry that hands the event to a DeleteInxAction built on the current INX
 * view's inner view.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.resource.inx.action.DeleteInxAction;
import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxView;
import com.galvovex.elecroc.store.actions.ActionItem;

import java.awt.event.ActionEvent;

public class DeleteAction extends AbstractInxResAction {
	public DeleteAction() {
		super(InxActionItem.POP_DELETE);
	}

	/**
	 * Store the action type in constructor
	 * 
	 * @param actionType
	 *            the current treeAction type
	 */
	public DeleteAction(ActionItem actionType) {
		super(actionType);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// setContext must have been called and the context's resource view must be an InxView;
		// otherwise this line throws.
		InxView inxView = (InxView) context.getResourceView();
		DeleteInxAction dlf = new DeleteInxAction(inxView.getInnerResView());
		dlf.actionPerformed(e);
	}

}
