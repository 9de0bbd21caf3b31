/*
 * Holds the TIFF export settings and maps each one to a key in the TiffExport INI section.
 * loadParam reads every key with a default, and saveParam writes them all back as strings. reset
 * assigns the same defaults, and the constructor applies it, so a new object matches one loaded
 * from an empty section. A new setting needs matching changes in the field list, loadParam,
 * saveParam and reset, or a save followed by a reload will not give the same values.
 */
package com.galvovex.elecroc.jtp.tiffexport;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 点阵导出处理器参数，读写 TiffExport 节
 */
public class TiffExportParamData extends JtpParamData {
	private static final String SECTION = "TiffExport";

	/** 输出文件命名规则 */
	public static final String SIMPLE = "simple";
	/**
	 * SIMPLE equals the literal "simple" that loadParam and reset use as the default name rule.
	 */
	public static final String COMPLEX = "complex";
	public static final String RENAME = "rename";

	/**
	 * These fields are package-private, so code in this package reads and writes them directly.
	 * Most map fz_X to key FZ_X. The exceptions are isRemoveProcessedTiff, isRemoveInkFile and
	 * fz_high, which map to FZ_RemoveProcessedTiff, FZ_RemoveInkFile and FZ_High.
	 */
	String fz_nameRule;
	String fz_OutputName;
	String fz_DealSameFile;
	boolean fz_OutputPathEnable;
	boolean fz_SubDirectoryEnable;
	String fz_OutputPath;
	boolean fz_PPFOutputPathEnable;
	String fz_PPFOutputPath;
	boolean fz_CIPPathEnable;
	String fz_CIPPath;
	boolean fz_manulModifyCIPEnable;
	/**
	 * Stored as an int, while fz_DealSameFile holds a string such as the default "Replace".
	 */
	int fz_manulDealSameFile;
	boolean fz_customCIPSizeEnable;
	double fz_width;
	double fz_high;
	boolean isRemoveProcessedTiff;
	boolean isRemoveInkFile;
	boolean fz_BrainNew;
	String fz_BmpDPI;
	boolean fz_ExportEMP;
	boolean fz_ExportTiff;
	boolean FZ_HighResTiff;
	/**
	 * Written back as a float string, so 300f saves as "300.0".
	 */
	float FZ_LowResTiffVal;
	boolean fz_DeleteProofLine;
	boolean fz_DeleteAffixInfo;
	boolean fz_DeleteJobNameInfo;
	boolean fz_DeleteNodeIDInfo;
	TiffExportPanel.CompressType compressType;

	public TiffExportParamData() {
		reset();
	}

	protected void loadParam(INIFileAccessor iniFile) {
		fz_nameRule = iniFile.get(SECTION, "FZ_NameRule", "simple");
		fz_OutputName = iniFile.get(SECTION, "FZ_OutputName", "");
		fz_DealSameFile = iniFile.get(SECTION, "FZ_DealSameFile", "Replace");
		// Boolean.parseBoolean yields true only for "true" in any letter case; "1" or "yes" read
		// as false.
		fz_OutputPathEnable = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_OutputPathEnable", "false"));
		fz_SubDirectoryEnable = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_SubDirectoryEnable", "false"));
		fz_OutputPath = iniFile.get(SECTION, "FZ_OutputPath", "");
		fz_PPFOutputPathEnable = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_PPFOutputPathEnable", "false"));
		fz_PPFOutputPath = iniFile.get(SECTION, "FZ_PPFOutputPath", "");
		fz_CIPPathEnable = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_CIPPathEnable", "false"));
		fz_CIPPath = iniFile.get(SECTION, "FZ_CIPPath", "");
		fz_manulModifyCIPEnable = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_ManulModifyCIPEnable", "false"));
		fz_manulDealSameFile = StringUtils.getInteger(iniFile.get(SECTION, "FZ_ManulDealSameFile", "0"));
		fz_customCIPSizeEnable = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_CustomCIPSizeEnable", "false"));
		fz_width = StringUtils.getDouble(iniFile.get(SECTION, "FZ_Width", "0"));
		fz_high = StringUtils.getDouble(iniFile.get(SECTION, "FZ_High", "0"));
		isRemoveProcessedTiff = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_RemoveProcessedTiff", "false"));
		isRemoveInkFile = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_RemoveInkFile", "false"));
		fz_BrainNew = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_BrainNew", "false"));
		fz_BmpDPI = iniFile.get(SECTION, "FZ_BmpDPI", "300");
		fz_ExportEMP = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_ExportEMP", "false"));
		// Even though the default is "true", a present value such as "yes" sets this to false.
		fz_ExportTiff = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_ExportTiff", "true"));
		FZ_HighResTiff = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_HighResTiff", "true"));
		// Parsed as a double, then narrowed to float.
		FZ_LowResTiffVal = (float) StringUtils.getDouble(iniFile.get(SECTION, "FZ_LowResTiffVal", "300"));
		fz_DeleteProofLine = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_DeleteProofLine", "false"));
		fz_DeleteAffixInfo = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_DeleteAffixInfo", "false"));
		fz_DeleteJobNameInfo = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_DeleteJobNameInfo", "false"));
		fz_DeleteNodeIDInfo = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_DeleteNodeIDInfo", "false"));
		compressType = TiffExportPanel.CompressType.parse(iniFile.get(SECTION, "FZ_CompressType",
			TiffExportPanel.CompressType.defaultValue().toServerString()));
		// A null from parse falls back to the default, so an unparsed value loads as the default
		// compress type.
		if (compressType == null)
			compressType = TiffExportPanel.CompressType.defaultValue();
	}

	protected void saveParam(INIFileAccessor iniFile) {
		// String.valueOf on a null String writes the text "null", which a later load reads back as
		// that literal string.
		iniFile.add(SECTION, "FZ_NameRule", String.valueOf(fz_nameRule));
		iniFile.add(SECTION, "FZ_OutputName", String.valueOf(fz_OutputName));
		iniFile.add(SECTION, "FZ_DealSameFile", String.valueOf(fz_DealSameFile));
		iniFile.add(SECTION, "FZ_OutputPathEnable", String.valueOf(fz_OutputPathEnable));
		iniFile.add(SECTION, "FZ_SubDirectoryEnable", String.valueOf(fz_SubDirectoryEnable));
		iniFile.add(SECTION, "FZ_OutputPath", String.valueOf(fz_OutputPath));
		iniFile.add(SECTION, "FZ_PPFOutputPathEnable", String.valueOf(fz_PPFOutputPathEnable));
		iniFile.add(SECTION, "FZ_PPFOutputPath", String.valueOf(fz_PPFOutputPath));
		iniFile.add(SECTION, "FZ_CIPPathEnable", String.valueOf(fz_CIPPathEnable));
		iniFile.add(SECTION, "FZ_CIPPath", String.valueOf(fz_CIPPath));
		iniFile.add(SECTION, "FZ_ManulModifyCIPEnable", String.valueOf(fz_manulModifyCIPEnable));
		iniFile.add(SECTION, "FZ_ManulDealSameFile", String.valueOf(fz_manulDealSameFile));
		iniFile.add(SECTION, "FZ_CustomCIPSizeEnable", String.valueOf(fz_customCIPSizeEnable));
		// Doubles save in Java's default form, so 0 is written as "0.0".
		iniFile.add(SECTION, "FZ_Width", String.valueOf(fz_width));
		iniFile.add(SECTION, "FZ_High", String.valueOf(fz_high));
		iniFile.add(SECTION, "FZ_RemoveProcessedTiff", String.valueOf(isRemoveProcessedTiff));
		iniFile.add(SECTION, "FZ_RemoveInkFile", String.valueOf(isRemoveInkFile));
		iniFile.add(SECTION, "FZ_BrainNew", String.valueOf(fz_BrainNew));
		iniFile.add(SECTION, "FZ_BmpDPI", String.valueOf(fz_BmpDPI));
		iniFile.add(SECTION, "FZ_ExportEMP", String.valueOf(fz_ExportEMP));
		iniFile.add(SECTION, "FZ_ExportTiff", String.valueOf(fz_ExportTiff));
		iniFile.add(SECTION, "FZ_HighResTiff", String.valueOf(FZ_HighResTiff));
		iniFile.add(SECTION, "FZ_LowResTiffVal", String.valueOf(FZ_LowResTiffVal));
		iniFile.add(SECTION, "FZ_DeleteProofLine", String.valueOf(fz_DeleteProofLine));
		iniFile.add(SECTION, "FZ_DeleteAffixInfo", String.valueOf(fz_DeleteAffixInfo));
		iniFile.add(SECTION, "FZ_DeleteJobNameInfo", String.valueOf(fz_DeleteJobNameInfo));
		iniFile.add(SECTION, "FZ_DeleteNodeIDInfo", String.valueOf(fz_DeleteNodeIDInfo));
		// When compressType is null the key is left out, and the next load falls back to the
		// default.
		if (compressType != null)
			iniFile.add(SECTION, "FZ_CompressType", compressType.toServerString());
	}

	/**
	 * These values must stay equal to the loadParam defaults. Export TIFF and high-res TIFF are
	 * on, the low-res value is 300, BMP DPI is "300", and every other flag is false.
	 */
	public void reset() {
		fz_nameRule = "simple";
		fz_OutputName = "";
		fz_DealSameFile = "Replace";
		fz_OutputPathEnable = false;
		fz_SubDirectoryEnable = false;
		fz_OutputPath = "";
		fz_PPFOutputPathEnable = false;
		fz_PPFOutputPath = "";
		fz_CIPPathEnable = false;
		fz_CIPPath = "";
		fz_manulModifyCIPEnable = false;
		fz_manulDealSameFile = 0;
		fz_customCIPSizeEnable = false;
		fz_width = 0d;
		fz_high = 0d;
		isRemoveProcessedTiff = false;
		isRemoveInkFile = false;
		fz_BrainNew = false;
		fz_BmpDPI = "300";
		fz_ExportEMP = false;
		fz_ExportTiff = true;
		FZ_HighResTiff = true;
		FZ_LowResTiffVal = 300f;
		fz_DeleteProofLine = false;
		fz_DeleteAffixInfo = false;
		fz_DeleteJobNameInfo = false;
		fz_DeleteNodeIDInfo = false;
		compressType = TiffExportPanel.CompressType.defaultValue();
	}

	protected String getTestFilePath() {
		return "test/jtpparam/TiffExport.param";
	}
}
