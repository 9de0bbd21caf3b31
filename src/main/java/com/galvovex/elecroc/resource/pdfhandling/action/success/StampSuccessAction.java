/*
 * Success action for stamp: sets type code 28, and its clearParameters re-initialises the main
 * page's stamp parameters when ProcessSuccessAction.actionPerformed runs.
 */
package com.galvovex.elecroc.resource.pdfhandling.action.success;

import com.galvovex.elecroc.resource.pdfhandling.PdfHandlingService;
import com.galvovex.elecroc.resource.pdfhandling.data.ImplMainPage;

/**
 * 当PDF操作成功后，执行的命令。
 */
public class StampSuccessAction extends ProcessSuccessAction {
	private static final long serialVersionUID = 200904101002L;

	public StampSuccessAction(ImplMainPage mainPage, PdfHandlingService pdfHandlingService) {
		super(mainPage, pdfHandlingService);
		type = 28;
	}

	@Override
	public void clearParameters() {
		// No parameter object on the page means nothing to reset, so the call is skipped.
		if (mainPage.getStampParameter() != null) {
			mainPage.getStampParameter().reInitParams();
		}
	}

}
