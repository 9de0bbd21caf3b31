/*
 * Popup-menu delete command for the INX resource view; it deletes nothing itself but builds a
 * DeleteInxAction over the current InxView's inner resource view and forwards the same event to
 * it.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.resource.inx.action.DeleteInxAction;
import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxView;
import com.galvovex.elecroc.store.actions.ActionItem;

import java.awt.event.ActionEvent;

/**
 * 删除。
 *    
 */
@SuppressWarnings("serial")
public class DeleteAction extends AbstractInxResAction {

    public DeleteAction() {
        super(InxActionItem.POP_DELETE);
    }

    public DeleteAction(ActionItem actionType) {
        super(actionType);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast assumes the context's resource view is an InxView; any other view type throws
        // ClassCastException here.
        InxView view = (InxView) context.getResourceView();
        new DeleteInxAction(view.getInnerResView()).actionPerformed(e);
    }
}
