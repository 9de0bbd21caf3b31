/*
 * Toolbar action with a zoom-out icon and tooltip that adds no behaviour of its own; triggering it
 * only sends a System_ZoomOut message to each listener through the inherited actionPerformed.
 */
package com.galvovex.elecroc.resource.pdfhandling.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Action;

public class ZoomOutAction extends BasicAction {
    private static final long serialVersionUID = 200906091039L;
    
    public ZoomOutAction() {
    	this.type = UiDataUiNotifyMessage.System_ZoomOut;
    	this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/zoomout.png"));
    	this.putValue(Action.SHORT_DESCRIPTION, SystemParam.getInstance().getResourceString("command.zoom.out"));
    }
}
