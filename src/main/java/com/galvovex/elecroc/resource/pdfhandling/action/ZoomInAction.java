/*
 * Toolbar action with a zoom-in icon and tooltip that adds no behaviour of its own; triggering it
 * only sends a System_ZoomIn message to each listener through the inherited actionPerformed.
 */
package com.galvovex.elecroc.resource.pdfhandling.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Action;

public class ZoomInAction extends BasicAction {
    private static final long serialVersionUID = 200906091037L;
    
    public ZoomInAction() {
    	this.type = UiDataUiNotifyMessage.System_ZoomIn;
    	this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/zoomin.png"));
    	this.putValue(Action.SHORT_DESCRIPTION, SystemParam.getInstance().getResourceString("command.zoom.in"));
    }
}
