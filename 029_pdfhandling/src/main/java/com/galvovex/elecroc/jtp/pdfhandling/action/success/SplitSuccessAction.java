/*
 * Post-success handler for splitting: the base class does the resource and notify work, while this
 * class adds type code 67 and resets split parameters.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.success;

import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.pdfHandlingService;

public class SplitSuccessAction extends ProcessSuccessAction {

	private static final long serialVersionUID = 200904171730L;
	
	public SplitSuccessAction(ImplMainPage operPage,pdfHandlingService pdfHandlingService){
		super(operPage,pdfHandlingService);
		type = 67;
	}
	@Override
	public void clearParameters() {
		// No reset happens when the page has no split parameters.
		if(mainPage.getSplitParam() != null)
			mainPage.getSplitParam().reInitParams();
	}
}
