/*
 * Post-success handler for merging: it relies on the base class for resource selection and
 * notification, and contributes type code 39 plus the merge parameter reset.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.success;

import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.pdfHandlingService;

public class MergeSuccessAction extends ProcessSuccessAction {
	
	/**
	 * 此合并Action是供合并成功的action使用
	 */
	private static final long serialVersionUID = 200904171725L;

	public MergeSuccessAction(ImplMainPage operPage,pdfHandlingService pdfHandlingService){
		super(operPage,pdfHandlingService);
		type = 39;
	}
	
	/**
	 * 清除之前保存的用于合并的参数
	 */
	public void clearParameters(){
		// A page with no merge parameters yet is left untouched here.
		if(mainPage.getMergeParameter() != null){
			mainPage.getMergeParameter().reInitParams();
		}
	}

}
