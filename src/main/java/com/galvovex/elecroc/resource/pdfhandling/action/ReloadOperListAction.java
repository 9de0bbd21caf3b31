/*
 * Toolbar action with a refresh icon and tooltip that adds no behaviour of its own; triggering it
 * only sends a System_ReloadOperList message to each listener through the inherited
 * actionPerformed.
 */
package com.galvovex.elecroc.resource.pdfhandling.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Action;

public class ReloadOperListAction extends BasicAction {
    private static final long serialVersionUID = 200905051058L;
    
    public ReloadOperListAction() {
    	this.type = UiDataUiNotifyMessage.System_ReloadOperList;
    	this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/refresh.png"));
    	this.putValue(Action.SHORT_DESCRIPTION, SystemParam.getInstance().getResourceString("command.refresh"));
    }
}
