/*
 * Success action for zoom-rotate: sets type code 47, and its clearParameters re-initialises the
 * main page's zoom-rotate parameters when ProcessSuccessAction.actionPerformed runs.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.success;

import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;

public class ZoomRotateSuccessAction extends ProcessSuccessAction {
	private static final long serialVersionUID = 200904171727L;

	public ZoomRotateSuccessAction(ImplMainPage mainPage, PdfHandlingService pdfHandlingService) {
		super(mainPage, pdfHandlingService);
		type = 47;
	}

	@Override
	public void clearParameters() {
		// No parameter object on the page means nothing to reset, so the call is skipped.
		if (mainPage.getZoomRotateParameter() != null) {
			mainPage.getZoomRotateParameter().reInitParams();
		}
	}
}
