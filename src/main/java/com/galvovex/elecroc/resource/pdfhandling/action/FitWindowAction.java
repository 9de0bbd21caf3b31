/*
 * Toolbar action with a fit-window icon and tooltip that adds no behaviour of its own; triggering
 * it only sends a System_FitWindow message to each listener through the inherited actionPerformed.
 */
package com.galvovex.elecroc.resource.pdfhandling.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;

import javax.swing.Action;

public class FitWindowAction extends BasicAction {
    private static final long serialVersionUID = 200906041466L;
    
    public FitWindowAction() {
    	this.type = UiDataUiNotifyMessage.System_FitWindow;
    	this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/fitwindow.png"));
    	this.putValue(Action.SHORT_DESCRIPTION, SystemParam.getInstance().getResourceString("PdfTools.Action.FitWindow"));
    }
}
