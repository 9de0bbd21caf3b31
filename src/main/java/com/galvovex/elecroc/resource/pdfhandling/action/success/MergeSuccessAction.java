/*
 * Success action for merge: sets type code 39, and its clearParameters re-initialises the main
 * page's merge parameters when ProcessSuccessAction.actionPerformed runs.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.success;

import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;

public class MergeSuccessAction extends ProcessSuccessAction {
	private static final long serialVersionUID = 200904171725L;

	public MergeSuccessAction(ImplMainPage mainPage, PdfHandlingService pdfHandlingService) {
		super(mainPage, pdfHandlingService);
		type = 39;
	}

	@Override
	public void clearParameters() {
		// No parameter object on the page means nothing to reset, so the call is skipped.
		if (mainPage.getMergeParameter() != null) {
			mainPage.getMergeParameter().reInitParams();
		}
	}
}
