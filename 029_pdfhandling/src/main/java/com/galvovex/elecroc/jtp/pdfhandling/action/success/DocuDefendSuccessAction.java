/*
 * Post-success handler for the document-defend flow: it inherits the shared clear, resource and
 * notify steps, adding only type code 77 and its parameter reset.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.success;

import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.pdfHandlingService;

public class DocuDefendSuccessAction extends ProcessSuccessAction {

	private static final long serialVersionUID = 200904171731L;
	public DocuDefendSuccessAction(ImplMainPage operPage,pdfHandlingService pdfHandlingService){
		super(operPage, pdfHandlingService);
		type = 77;
	}

	@Override
	public void clearParameters() {
		// Skips the reset when the page holds no such parameter object.
		if(mainPage.getDocuDefendParamParam() != null)
			mainPage.getDocuDefendParamParam().reInitParams();
	}

}
