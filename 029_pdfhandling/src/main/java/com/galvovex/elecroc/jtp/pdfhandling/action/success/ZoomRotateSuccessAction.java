/*
 * Post-success handler for zoom and rotate: the base class handles resource and notification, and
 * this class supplies type code 47 and its parameter reset.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.success;

import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.pdfHandlingService;

public class ZoomRotateSuccessAction extends ProcessSuccessAction {

	private static final long serialVersionUID = 200904171727L;
	public ZoomRotateSuccessAction(ImplMainPage operPage,pdfHandlingService pdfHandlingService){
		super(operPage,pdfHandlingService);
		type = 47;
	}

	@Override
	public void clearParameters() {
		// Without a parameter object there is nothing to reset.
		if(mainPage.getZoomRotateParameter() != null)
			mainPage.getZoomRotateParameter().reInitParams();
	}

}
