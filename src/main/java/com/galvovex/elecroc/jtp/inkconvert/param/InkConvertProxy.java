/*
 * Connects an InkConvert view to its own InkConvData and the shared InkConvertProperties.
 * getParamDataFromUI copies UI values into the data after checkParam passes, and setParamDataToUI
 * pushes the data back into the view.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;

public class InkConvertProxy extends JtpParamProxy {
	private InkConvData data;
	private InkConvert pdftools;
	private InkConvertProperties prop;

	public InkConvertProxy(InkConvert pdfTools) {
		this.pdftools = pdfTools;
		data = new InkConvData();
		prop = InkConvertProperties.getInstance();
	}

	public boolean getParamDataFromUI() {
		if (!pdftools.checkParam()) {
			return false;
		}
		pdftools.getParamDataFromUI(data);
		return true;
	}

	public boolean setParamDataToUI() {
		pdftools.setParamDataToUI(data, prop);
		return true;
	}

	@Override
	public InkConvData getJTPParam() {
		return data;
	}

}
