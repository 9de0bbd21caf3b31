/*
 * Toolbar action that, after a yes/no confirmation, empties the main and merge pages and resets
 * the parameter object of whichever tool is active. It then sends a System_Clear message to the
 * registered listeners through the inherited notify path, so listeners see the message only after
 * the state has been cleared.
 */
package com.galvovex.elecroc.resource.pdfhandling.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMergePage;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class ClearAction extends BasicAction {
    private static final long serialVersionUID = 200904241046L;
    
    /**
     * Page that holds the current tool choice and the per-tool parameter objects; actionPerformed
     * dereferences it without a null check, so it must be supplied.
     */
    private ImplMainPage mainPage = null;
    private ImplMergePage mergePage = null;
    
    public ClearAction(ImplMainPage mainPage, ImplMergePage mergePage) {
    	this.mainPage = mainPage;
    	this.mergePage = mergePage;
    	// fireNotify in BasicAction builds each message from this field, so every message this
    	// action sends carries System_Clear.
    	this.type = UiDataUiNotifyMessage.System_Clear;
    	this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/delete.png"));
    	this.putValue(Action.SHORT_DESCRIPTION, SystemParam.getInstance().getResourceString("PdfTools.Action.Clear"));
    }
     
    public void actionPerformed(ActionEvent e) {
    	// Any answer other than YES, including closing the dialog, returns before any state
    	// changes, and no message is sent.
    	if (JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), SystemParam.getInstance().getResourceString("PdfTools.Action.Clear.Sure"), SystemParam.getInstance().getResourceString("message.warn"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
    		return;
    	}
    	
    	mainPage.setJobResource(null);
    	mergePage.setJobResource(null);
    	
    	// Only the active tool's parameters are reset; Tool_Cut and any unknown value fall to
    	// default, so only the two job resources are cleared.
    	switch (mainPage.getCurrentTool()) {
    		case UiDataUiNotifyMessage.Tool_Stamp:
    			mainPage.getStampParameter().reInitParams();
    			mainPage.getStampParameter().setIOperateObject(null);
    			break;
    		case UiDataUiNotifyMessage.Tool_Merge:
    			mainPage.getMergeParameter().reInitParams();
    			// Merge parameters refer to two pages rather than one operate object, so both
    			// links are dropped.
    			mainPage.getMergeParameter().setMainOperPage(null);
    			mainPage.getMergeParameter().setMergeOperPage(null);
    			break;
    		case UiDataUiNotifyMessage.Tool_ZoomRotate:
    			mainPage.getZoomRotateParameter().reInitParams();
    			mainPage.getZoomRotateParameter().setIOperateObject(null);
    			break;
    		case UiDataUiNotifyMessage.Tool_Displace:
    			mainPage.getDisplaceParam().reInitParams();
    			mainPage.getDisplaceParam().setIOperateObject(null);
    			break;
    		case UiDataUiNotifyMessage.Tool_Split:
    			mainPage.getSplitParam().reInitParams();
    			mainPage.getSplitParam().setIOperateObject(null);
    			break;
    		case UiDataUiNotifyMessage.Tool_DocuDefend:
    			mainPage.getDocuDefendParamParam().reInitParams();
    			mainPage.getDocuDefendParamParam().setIOperateObject(null);
    			break;
    		case UiDataUiNotifyMessage.Tool_Remove:
    			mainPage.getRemoveParam().reInitParams();
    			mainPage.getRemoveParam().setIOperateObject(null);
    			break;
    		default:
    			break;
    	}
    	
    	// Notifies every listener after the reset, so listeners see the emptied state.
    	super.actionPerformed(e);
    }
}
