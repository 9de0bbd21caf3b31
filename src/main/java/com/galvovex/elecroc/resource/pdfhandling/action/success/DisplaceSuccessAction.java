/*
 * Success action for displace: sets type code 81, and its clearParameters re-initialises the main
 * page's displace parameters when ProcessSuccessAction.actionPerformed runs.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.success;

import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;

public class DisplaceSuccessAction extends ProcessSuccessAction {
	private static final long serialVersionUID = 200908041344L;

	public DisplaceSuccessAction(ImplMainPage mainPage, PdfHandlingService pdfHandlingService) {
		super(mainPage, pdfHandlingService);
		type = 81;
	}

	@Override
	public void clearParameters() {
		// No parameter object on the page means nothing to reset, so the call is skipped.
		if (mainPage.getDisplaceParam() != null) {
			mainPage.getDisplaceParam().reInitParams();
		}
	}
}
