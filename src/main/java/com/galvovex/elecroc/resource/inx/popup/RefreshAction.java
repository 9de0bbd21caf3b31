/*
 * Popup-menu entry that reloads the INX list by passing the event to a RefreshInxAction built on
 * the current view's inner view.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.action.RefreshInxAction;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxView;
import com.galvovex.elecroc.store.actions.ActionItem;

import java.awt.event.ActionEvent;

public class RefreshAction extends AbstractInxResAction {
	public RefreshAction() {
		super(InxActionItem.POP_REFREASH);
	}

	/**
	 * Store the action type in constructor
	 * 
	 * @param actionType
	 *            the current treeAction type
	 */
	public RefreshAction(ActionItem actionType) {
		super(actionType);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Needs a context set through setContext whose resource view is an InxView; otherwise the
		// cast or the call throws.
		InxView inxView = (InxView) context.getResourceView();
		RefreshInxAction dlf = new RefreshInxAction(inxView.getInnerResView());
		dlf.actionPerformed(e);
	}

}
