/*
 * Holds this device's advanced settings and maps them to keys in the Proof2_AdvancedParams
 * section, loading and saving only after the base class has done the same.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.proof.advanced.Canon2ParamCtrl.PrintQulity;

/**
 * Canon2打样设备的高级参数，读写 Proof2_AdvancedParams 节
 */
public class Canon2ParamData extends DeviceAdvancedParam {

	/** 纸张类型 */
	public String fz_PaperType = "";
	/** 纸张类型索引 */
	public int fz_MediaTypeIndex = 0;
	/** 进纸方式索引 */
	public int fz_PaperSource = 0;
	/** 自动裁切 */
	public String fz_AutoCut = "";
	/** 单向打印 */
	public String fz_Unidirection = "false";
	/** 打印质量 */
	public PrintQulity fz_printQuality = PrintQulity.NORMAL;

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		super.loadParam(iniFile);
		fz_PaperType = iniFile.get("Proof2_AdvancedParams", "FZ_PaperType", "");
		fz_MediaTypeIndex = iniFile.getInt("Proof2_AdvancedParams", "FZ_MediaTypeIndex", 0);
		fz_PaperSource = iniFile.getInt("Proof2_AdvancedParams", "FZ_PaperSource", 0);
		fz_AutoCut = iniFile.get("Proof2_AdvancedParams", "FZ_AutoCut", "");
		fz_Unidirection = iniFile.get("Proof2_AdvancedParams", "FZ_Unidirection", "false");
		int quality = iniFile.getInt("Proof2_AdvancedParams", "FZ_PrintQuality", 0);
		// Only a stored index equal to HIGHT's index restores HIGHT. Every other number, including
		// the default 0 when the key is missing, becomes NORMAL, and saving writes the chosen
		// constant's index back.
		fz_printQuality = quality == PrintQulity.HIGHT.getIndex() ? PrintQulity.HIGHT : PrintQulity.NORMAL;
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		// A fixed device-type value is written with each save, alongside the base entries.
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Canon2");
		iniFile.add("Proof2_AdvancedParams", "FZ_PaperType", fz_PaperType);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex", fz_MediaTypeIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_PaperSource", fz_PaperSource);
		iniFile.add("Proof2_AdvancedParams", "FZ_AutoCut", fz_AutoCut);
		iniFile.add("Proof2_AdvancedParams", "FZ_Unidirection", fz_Unidirection);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQuality", fz_printQuality.getIndex());
	}
}
