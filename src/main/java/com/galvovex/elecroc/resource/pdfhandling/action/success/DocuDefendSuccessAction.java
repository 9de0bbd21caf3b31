/*
 * Success action for document defend: sets type code 77, and its clearParameters re-initialises
 * the main page's defend parameters when ProcessSuccessAction.actionPerformed runs.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.success;

import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;

public class DocuDefendSuccessAction extends ProcessSuccessAction {
	private static final long serialVersionUID = 200904171731L;

	public DocuDefendSuccessAction(ImplMainPage mainPage, PdfHandlingService pdfHandlingService) {
		super(mainPage, pdfHandlingService);
		type = 77;
	}

	@Override
	public void clearParameters() {
		// No parameter object on the page means nothing to reset, so the call is skipped.
		if (mainPage.getDocuDefendParamParam() != null) {
			mainPage.getDocuDefendParamParam().reInitParams();
		}
	}
}
