/*
 * Post-success handler for the displace flow: it reuses the shared clear, resource and notify
 * steps and only supplies type code 81 and the displace parameter reset.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.success;

import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.pdfHandlingService;

public class DisplaceSuccessAction extends ProcessSuccessAction {

	private static final long serialVersionUID = 200908041344L;
	public DisplaceSuccessAction(ImplMainPage operPage,pdfHandlingService pdfHandlingService){
		super(operPage,pdfHandlingService);
		type = 81;
	}

	@Override
	public void clearParameters() {
		// The null check lets the handler run even when no displace parameters were created.
		if(mainPage.getDisplaceParam() != null)
			mainPage.getDisplaceParam().reInitParams();
	}

}
