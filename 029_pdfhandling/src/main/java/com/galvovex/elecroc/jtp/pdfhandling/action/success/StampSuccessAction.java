/*
 * Post-success handler for stamping: it inherits the shared clear, resource and notify steps and
 * contributes type code 28 plus the stamp parameter reset.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action.success;

import com.galvovex.elecroc.jtp.pdfhandling.data.ImplMainPage;
import com.galvovex.elecroc.jtp.pdfhandling.pdfHandlingService;

public class StampSuccessAction extends ProcessSuccessAction {

	/**
	 * 此Action是供印章操作成功的Action使用
	 */
	private static final long serialVersionUID = 200904101002L;
	
	public StampSuccessAction(ImplMainPage operPage,pdfHandlingService pdfHandlingService){
		super(operPage,pdfHandlingService);
		type = 28;
	}

	
	/**
	 * 清除之前保存的用于印章操作的参数
	 */
	public void clearParameters(){
		// Guarding against null lets this run before any stamp parameters exist.
		if(mainPage.getStampParameter() != null){
			mainPage.getStampParameter().reInitParams();
		}
	}
}
