/*
 * Post-success handler for removal: it keeps the shared clear, resource and notify sequence and
 * supplies only type code 91 and the remove parameter reset.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.success;

import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.pdfHandlingService;

public class RemoveSuccessAction extends ProcessSuccessAction {

	private static final long serialVersionUID = 200908041347L;
	public RemoveSuccessAction(ImplMainPage operPage,pdfHandlingService pdfHandlingService){
		super(operPage,pdfHandlingService);
		type = 91;
	}

	@Override
	public void clearParameters() {
		// A null parameter object simply means nothing needs resetting.
		if(mainPage.getRemoveParam() != null)
			mainPage.getRemoveParam().reInitParams();
	}

}
