/*
 * Success action for remove: sets type code 91, and its clearParameters re-initialises the main
 * page's remove parameters when ProcessSuccessAction.actionPerformed runs.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.success;

import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;

public class RemoveSuccessAction extends ProcessSuccessAction {
	private static final long serialVersionUID = 200908041347L;

	public RemoveSuccessAction(ImplMainPage mainPage, PdfHandlingService pdfHandlingService) {
		super(mainPage, pdfHandlingService);
		type = 91;
	}

	@Override
	public void clearParameters() {
		// No parameter object on the page means nothing to reset, so the call is skipped.
		if (mainPage.getRemoveParam() != null) {
			mainPage.getRemoveParam().reInitParams();
		}
	}
}
