/*
 * Holds the page-scaling and spot-colour settings of the PDF tools processor as strings and ints,
 * reading them from and writing them to the PDFTools section of an INI file. loadParam, saveParam
 * and reset cover the same fields with the same defaults, and each ends by passing the call on to
 * the owned SpotColorData, so the spot table is loaded, saved and reset together with these
 * values.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * PDF工具处理器参数：页面缩放及专色处理，读写 PDFTools 节，专色表由 SpotColorData 读写
 */
public class PDFToolsParamData extends JtpParamData {
	private static final String SECTION = "PDFTools";

	String fz_zoomMode = "Scale";
	String fz_scaleMode = "Same";
	String fz_scale = "100.0";
	String fz_scaleX = "100.0";
	String fz_scaleY = "100.0";
	String fz_pageSize = "A4";
	/**
	 * The default width and height equal the A4 entry of PDFToolsProperties, matching the default
	 * page size "A4".
	 */
	String fz_width = "595.2756";
	String fz_height = "841.8898";
	String fz_fitPage = "false";
	String fz_enableSpot = "false";
	String fz_isSpotPosfix = "false";
	String fz_suffix = "";
	/** 专色处理方式：0 不处理，1 按规则输出，2 专色，3 分出专色 */
	int fz_spotType = 0;
	/** 专色匹配容差 */
	int toleranceValColorMap = 0;
	SpotColorData spotColorData = new SpotColorData();

	public SpotColorData getSpotColorData() {
		return spotColorData;
	}

	protected void loadParam(INIFileAccessor iniFile) {
		fz_zoomMode = iniFile.get(SECTION, "FZ_ZoomMode", "Scale");
		fz_scaleMode = iniFile.get(SECTION, "FZ_ScaleMode", "Same");
		fz_scale = iniFile.get(SECTION, "FZ_Scale", "100.0");
		fz_scaleX = iniFile.get(SECTION, "FZ_ScaleX", "100.0");
		fz_scaleY = iniFile.get(SECTION, "FZ_ScaleY", "100.0");
		fz_pageSize = iniFile.get(SECTION, "FZ_PageSize", "A4");
		fz_width = iniFile.get(SECTION, "FZ_Width", "595.2756");
		fz_height = iniFile.get(SECTION, "FZ_Height", "841.8898");
		fz_fitPage = iniFile.get(SECTION, "FZ_FitPage", "false");
		fz_enableSpot = iniFile.get(SECTION, "FZ_EnableSpot", "false");
		// The INI key is spelled FZ_IsSpotPostfix, unlike the field; files already written depend
		// only on the key spelling.
		fz_isSpotPosfix = iniFile.get(SECTION, "FZ_IsSpotPostfix", "false");
		fz_suffix = iniFile.get(SECTION, "FZ_Suffix", "");
		// The "0" fallback makes a missing FZ_SpotType or FZ_Tolerance key load as 0, the same
		// value reset gives.
		fz_spotType = StringUtils.getInteger(iniFile.get(SECTION, "FZ_SpotType", "0"));
		toleranceValColorMap = StringUtils.getInteger(iniFile.get(SECTION, "FZ_Tolerance", "0"));
		spotColorData.loadParam(iniFile);
	}

	protected void saveParam(INIFileAccessor iniFile) {
		iniFile.add(SECTION, "FZ_ZoomMode", fz_zoomMode);
		iniFile.add(SECTION, "FZ_ScaleMode", fz_scaleMode);
		iniFile.add(SECTION, "FZ_Scale", fz_scale);
		iniFile.add(SECTION, "FZ_ScaleX", fz_scaleX);
		iniFile.add(SECTION, "FZ_ScaleY", fz_scaleY);
		iniFile.add(SECTION, "FZ_PageSize", fz_pageSize);
		iniFile.add(SECTION, "FZ_Width", fz_width);
		iniFile.add(SECTION, "FZ_Height", fz_height);
		iniFile.add(SECTION, "FZ_FitPage", fz_fitPage);
		iniFile.add(SECTION, "FZ_EnableSpot", fz_enableSpot);
		iniFile.add(SECTION, "FZ_IsSpotPostfix", fz_isSpotPosfix);
		iniFile.add(SECTION, "FZ_Suffix", fz_suffix);
		iniFile.add(SECTION, "FZ_SpotType", fz_spotType);
		iniFile.add(SECTION, "FZ_Tolerance", toleranceValColorMap);
		spotColorData.saveParam(iniFile);
	}

	/**
	 * Every field gets the fallback value loadParam uses, so after a reset these fields equal
	 * those of a load from a section without any of these keys.
	 */
	public void reset() {
		fz_zoomMode = "Scale";
		fz_scaleMode = "Same";
		fz_scale = "100.0";
		fz_scaleX = "100.0";
		fz_scaleY = "100.0";
		fz_pageSize = "A4";
		fz_width = "595.2756";
		fz_height = "841.8898";
		fz_fitPage = "false";
		fz_enableSpot = "false";
		fz_isSpotPosfix = "false";
		fz_suffix = "";
		fz_spotType = 0;
		toleranceValColorMap = 0;
		spotColorData.reset();
	}

	protected String getTestFilePath() {
		return "test/jtpparam/PDFTools.param";
	}
}
