/*
 * Success action for split: sets type code 67, and its clearParameters re-initialises the main
 * page's split parameters when ProcessSuccessAction.actionPerformed runs.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.success;

import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;

public class SplitSuccessAction extends ProcessSuccessAction {
	private static final long serialVersionUID = 200904171730L;

	public SplitSuccessAction(ImplMainPage mainPage, PdfHandlingService pdfHandlingService) {
		super(mainPage, pdfHandlingService);
		type = 67;
	}

	@Override
	public void clearParameters() {
		// No parameter object on the page means nothing to reset, so the call is skipped.
		if (mainPage.getSplitParam() != null) {
			mainPage.getSplitParam().reInitParams();
		}
	}
}
