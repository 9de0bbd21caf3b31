/*
 * Popup-menu refresh command that builds a RefreshInxAction over the current InxView's inner
 * resource view and forwards the triggering event to it.
 */
package com.galvovex.elecroc.resource.inx.popup;

import com.galvovex.elecroc.resource.inx.action.InxActionItem;
import com.galvovex.elecroc.resource.inx.action.RefreshInxAction;
import com.galvovex.elecroc.resource.inx.ui.AbstractInxResAction;
import com.galvovex.elecroc.resource.inx.ui.InxView;
import com.galvovex.elecroc.store.actions.ActionItem;

import java.awt.event.ActionEvent;

/**
 * 刷新按钮。
 *    
 */
@SuppressWarnings("serial")
public class RefreshAction extends AbstractInxResAction {

    public RefreshAction() {
        super(InxActionItem.POP_REFREASH);
    }

    /**
     * Lets a caller register the same refresh delegation under a different action item.
     */
    public RefreshAction(ActionItem actionType) {
        super(actionType);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast assumes the context's resource view is an InxView; any other type throws
        // ClassCastException.
        InxView view = (InxView) context.getResourceView();
        new RefreshInxAction(view.getInnerResView()).actionPerformed(e);
    }
}
