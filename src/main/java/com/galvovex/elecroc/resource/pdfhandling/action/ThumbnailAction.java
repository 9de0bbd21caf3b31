/*
 * Toolbar action with a preview icon and tooltip that adds no behaviour of its own; triggering it
 * only sends a System_Thumbnail message to each listener through the inherited actionPerformed.
 */
package com.galvovex.elecroc.resource.pdfhandling.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Action;

public class ThumbnailAction extends BasicAction {
    private static final long serialVersionUID = 200904280949L;
    
    public ThumbnailAction() {
    	this.type = UiDataUiNotifyMessage.System_Thumbnail;
    	this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/public/preview.png"));
    	this.putValue(Action.SHORT_DESCRIPTION, SystemParam.getInstance().getResourceString("command.overview"));
    }
}
