/*
 * Base for the PDF tool success actions. The constructor stores the page and service and picks a
 * mode from the page's job resource; actionPerformed has the subclass reset its parameters,
 * ensures the page holds a job resource for that mode, then sends one UiDataUiNotifyMessage to
 * each registered listener.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.success;

import com.galvovex.elecroc.resource.pdfhandling.ImposFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PageFileResource;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.action.BasicAction;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;

import java.util.List;

public abstract class ProcessSuccessAction extends BasicAction {
	private static final long serialVersionUID = 200904171728L;

	protected ImplMainPage mainPage = null;
	protected PdfHandlingService pdfHandlingService;

	/**
	 * Stays -1 when the page had no job resource at construction; actionPerformed then sets no
	 * resource and notifies with mode -1.
	 */
	protected int mode = -1; 
	public final static int MODE_PDF = 1;    //页面 
	public final static int MODE_IMPOS = 2;   //拼版

	public ProcessSuccessAction(ImplMainPage mainPage, PdfHandlingService pdfHandlingService) {
		super();
		this.mainPage = mainPage;
		this.pdfHandlingService = pdfHandlingService;

		// Mode is fixed here by class: a PageFileResource gives MODE_PDF, any other resource
		// MODE_IMPOS; only setMode changes it later.
		if(mainPage.getJobResource() != null) {
			if(mainPage.getJobResource() instanceof PageFileResource) {
				setMode(MODE_PDF);
			}else {
				setMode(MODE_IMPOS);
			}
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void actionPerformed(String actionCommand) {
		clearParameters();
		if (mode == MODE_PDF){
			List<PageFileResource> pageResList = pdfHandlingService.getPageResourceList();
			if (this.mainPage.getJobResource() != null) {
				this.mainPage.setJobResource(mainPage.getJobResource());
			} else {
				// Without a current resource the last entry of the service's page list is used; an
				// empty list makes get(-1) throw IndexOutOfBoundsException.
				this.mainPage.setJobResource(pageResList.get(pageResList.size() - 1));
			}
		}else if(mode == MODE_IMPOS){
			List<ImposFileResource> ImposResList = pdfHandlingService.getImposResourceList();
			if (this.mainPage.getJobResource() != null) {
				this.mainPage.setJobResource(mainPage.getJobResource());
			} else {
				this.mainPage.setJobResource(ImposResList.get(ImposResList.size() - 1));
			}
		}
		fireNotify(mode, actionCommand);
	}
	
	public abstract void clearParameters();

	protected void fireNotify(int mode, String msg) {
		// Carries this action's type code, the command string, the mode and the service's job and
		// node IDs.
		UiDataUiNotifyMessage message = new UiDataUiNotifyMessage(type, msg, mode, pdfHandlingService.jobID, pdfHandlingService.nodeID);
		for (UiDataUiNotifyMessageListener listener : uduNotifyListeners) {
			listener.notifyMessage(message);
		}
	}
	
}
