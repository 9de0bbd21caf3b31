/*
 * Parameter data for ink conversion whose loading and saving go entirely to the contained
 * InkConvData. The fz_ fields and the tolerance value keep their defaults through loadParam and
 * saveParam.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * InkConvert parameter
 */
public class InkConvertParamData extends JtpParamData {
	
	protected String fz_zoomMode = "Not";

	/**
	 * 自定义的特别颜色
	 */
	protected int fz_spotType = 3;
	/**
	 * 色谱转换容差
	 */
	protected int  toleranceValColorMap = 1;
	/**
	 * 开启专色通道映射
	 * */
	protected String fz_isSpotPosfix = "false";
	InkConvData data = new InkConvData();


	@Override
	public void loadParam(INIFileAccessor iniFile) {
		data.loadParam(iniFile);
	}
	public InkConvData getSpotColorData(){
		return data;
	}

	@Override
	public void saveParam(INIFileAccessor iniFile) {
		data.saveParam(iniFile);
	}

	@Override
	public void reset() {
		fz_zoomMode = "Not";

	}

	@Override
	protected String getTestFilePath() {

		return "test/jtpparam/PDFTools.param";
	}

}
