/*
 * Popup-menu command that empties the INX resource list by delegating to an EmptyInxAction built
 * on the current InxView's inner resource view, passing the triggering event through unchanged.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.resource.inx.action.EmptyInxAction;
import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxView;
import com.galvovex.elecroc.store.actions.ActionItem;

import java.awt.event.ActionEvent;

/**
 * 清空所有inx文件
 *
 */
@SuppressWarnings("serial")
public class EmptyAction extends AbstractInxResAction {

	public EmptyAction() {
		super(InxActionItem.POP_EMPTY);
	}

	/**
	 * Lets a caller register the same emptying behaviour under a different action item.
	 */
	public EmptyAction(ActionItem actionType) {
		super(actionType);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		InxView view = (InxView) context.getResourceView();
		new EmptyInxAction(view.getInnerResView()).actionPerformed(e);
	}
}
