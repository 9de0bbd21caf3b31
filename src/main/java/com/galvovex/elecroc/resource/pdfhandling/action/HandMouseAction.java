/*
 * Toolbar action with a hand icon and tooltip that adds no behaviour of its own; triggering it
 * only sends a System_HandMouse message to each listener through the inherited actionPerformed.
 */
package com.galvovex.elecroc.resource.pdfhandling.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Action;

public class HandMouseAction extends BasicAction {
    private static final long serialVersionUID = 200904280953L;
    
    public HandMouseAction() {
    	this.type = UiDataUiNotifyMessage.System_HandMouse;
    	this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/hand.png"));
    	this.putValue(Action.SHORT_DESCRIPTION, SystemParam.getInstance().getResourceString("command.hand"));
    }
}
