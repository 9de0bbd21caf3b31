/*
 * Runs the active tool's PDF operation when the user submits. Both overridden entry points go
 * through doSubmit, which first requires a loaded job resource and a reachable server. It then
 * checks the tool's parameters and calls the matching PDFHandler routine with the shared service.
 * When that routine returns true, the file name now held by PDFHandler is passed to the success
 * action of that parameter.
 */
package com.galvovex.elecroc.resource.pdfhandling.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.resource.pdfhandling.PDFHandler;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterZoomRotate;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class SubmitAction extends BasicAction {
    private static final long serialVersionUID = 200904241046L;
    
    /**
     * Fetched once per action and reused for every resource string, unit type and size limit
     * below.
     */
    private SystemParam systemParam = SystemParam.getInstance();
    private ImplMainPage mainPage = null;
    private PdfHandlingService pdfHandlingService = null;
    
    public SubmitAction(ImplMainPage mainPage, PdfHandlingService pdfHandlingService) {
    	this.mainPage = mainPage;
    	this.pdfHandlingService = pdfHandlingService;
    	this.type = UiDataUiNotifyMessage.System_Submit;
    	this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/job/run24.png"));
    	this.putValue(Action.SHORT_DESCRIPTION, systemParam.getResourceString("PdfTools.Action.Submit"));
    }
    
    /**
     * Replaces BasicAction's notify, so clicking submit runs the operation but sends no
     * System_Submit message; the inherited String overloads still send it.
     */
    public void actionPerformed(ActionEvent e) {
    	this.doSubmit();
    }
    
    public void actionPerformed() {
    	this.doSubmit();
    }
    
    private void doSubmit() {
    	// Without a job resource on the main page, the whole submit is refused with the
    	// MissedMainPage message.
    	if (mainPage.getJobResource() != null) {
    		String[] msg = new String[1];
    		// Only the boolean result decides whether to go on; whatever Verify places in the
    		// one-element msg array is not read here.
    		boolean r = Verify.isServerRunning(SystemParam.getInstance().getHostName(), msg);
    		if (!r) {
    			// The submit ends here whatever the user answers.
    			JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("framework.LoginDialog.Msg7"), systemParam.getResourceString("message.warn"), JOptionPane.CLOSED_OPTION);
    			return;
    		}
    		
    		mainPage.getJobResource();
    		// The branch is chosen by the tool currently selected on the main page; Tool_Cut has
    		// no case and falls to default, so submitting with it does nothing.
    		switch (mainPage.getCurrentTool()) {
    			case UiDataUiNotifyMessage.Tool_Stamp:
    				// 检验印章数量.
    				if (mainPage.getStampParameter().getStampList().size() < 1) {
    					JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("job.Stamp.ErrorNoStamp"), systemParam.getResourceString("message.error"), JOptionPane.INFORMATION_MESSAGE);
    					return;
    				}
    				
    				// 检验目标文件名称.
    				if (mainPage.getStampParameter().getTargetFileName().length() < 1) {
    					JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("job.Stamp.ErrorNoFileName"), systemParam.getResourceString("message.error"), JOptionPane.ERROR_MESSAGE);
    					return;
    				}
    				
    				// 调用pdf处理底层函数.
    				if (PDFHandler.stamp(mainPage.getStampParameter(), pdfHandlingService)) {
    					mainPage.getStampParameter().getSuccessAction().actionPerformed(PDFHandler.getNewBornFileName());
    				}
    				break;
    			case UiDataUiNotifyMessage.Tool_Merge:
    				// A merge also needs a second page loaded; the main page was already checked
    				// above.
    				if (mainPage.getMergeParameter().getMergeOperPage() == null) {
    					JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.Action.Submit.MissedMergePage"), systemParam.getResourceString("message.error"), JOptionPane.INFORMATION_MESSAGE);
    					return;
    				}
    				
    				if (PDFHandler.mergePages(mainPage.getMergeParameter(), pdfHandlingService)) {
    					mainPage.getMergeParameter().getSuccessAction().actionPerformed(PDFHandler.getNewBornFileName());
    				}
    				break;
    			case UiDataUiNotifyMessage.Tool_ZoomRotate:
    				ParameterZoomRotate param = mainPage.getZoomRotateParameter();
    				// The job is refused only when the target enlarges the original in some
    				// dimension and also exceeds the configured limit in either dimension. For
    				// example, with the display unit in mm and both limits at the default 1000, an
    				// original of 210x297 zoomed to 1200x300 is refused because it is enlarged and
    				// 1200 > 1000. Shrinking a 1500x1500 original to 1200x1200 passes.
    				if ((param.getOriginalSize().getWidth() < param.getZoomImgWidth() || param.getOriginalSize().getHeight() < param.getZoomImgHeight()) && 
    					(param.getZoomImgHeight() > Unit.mmToDisplayValue(systemParam.getUnitType(), systemParam.getDouble("pdfTools", "hMax", "1000")) || 
    						param.getZoomImgWidth() > Unit.mmToDisplayValue(systemParam.getUnitType(), systemParam.getDouble("pdfTools", "wMax", "1000")))) {
    					JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.Action.Submit.PageOver"), systemParam.getResourceString("message.error"), JOptionPane.INFORMATION_MESSAGE);
    					return;
    				}
    				
    				if (PDFHandler.zoomRotate(mainPage.getZoomRotateParameter(), pdfHandlingService)) {
    					mainPage.getZoomRotateParameter().getSuccessAction().actionPerformed(PDFHandler.getNewBornFileName());
    				}
    				break;
    			case UiDataUiNotifyMessage.Tool_Split:
    				// Split, DocuDefend and Displace are handed to PDFHandler with no checks in
    				// this class.
    				if (PDFHandler.split(mainPage.getSplitParam(), pdfHandlingService)) {
    					mainPage.getSplitParam().getSuccessAction().actionPerformed(PDFHandler.getNewBornFileName());
    				}
    				break;
    			case UiDataUiNotifyMessage.Tool_DocuDefend:
    				if (PDFHandler.docudefend(mainPage.getDocuDefendParamParam(), pdfHandlingService)) {
    					mainPage.getDocuDefendParamParam().getSuccessAction().actionPerformed(PDFHandler.getNewBornFileName());
    				}
    				break;
    			case UiDataUiNotifyMessage.Tool_Displace:
    				if (PDFHandler.displace(mainPage.getDisplaceParam(), pdfHandlingService)) {
    					mainPage.getDisplaceParam().getSuccessAction().actionPerformed(PDFHandler.getNewBornFileName());
    				}
    				break;
    			case UiDataUiNotifyMessage.Tool_Remove:
    				// && short-circuits, so with an empty RR list the handler is never called and
    				// the submit ends with no message.
    				if (mainPage.getRemoveParam().getRRList().size() > 0 && PDFHandler.removeRects(mainPage.getRemoveParam(), pdfHandlingService)) {
    					mainPage.getRemoveParam().getSuccessAction().actionPerformed(PDFHandler.getNewBornFileName());
    				}
    				break;
    			default:
    				break;
    		}
    	} else {
    		// Reached only when no job resource is loaded; none of the tool branches run.
    		JOptionPane.showMessageDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("PdfTools.Action.Submit.MissedMainPage"), systemParam.getResourceString("message.error"), JOptionPane.INFORMATION_MESSAGE);
    	}
    }
}
