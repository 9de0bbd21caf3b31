/*
 * Stores the device's media source, media type and print quality, each as a text value with its
 * list index, plus an auto-cut flag kept as "true" or "false" text. Values load from the
 * Proof2_AdvancedParams section after the base entries, and saving writes the same keys back with
 * a fixed device-type value.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * HP打样设备的高级参数，读写 Proof2_AdvancedParams 节
 */
public class HpParamData extends DeviceAdvancedParam {

	public String fz_MediaSource = "";
	/**
	 * Index fields default to "0" and value fields to an empty string when a key is missing.
	 */
	public String fz_MediaSourceIndex = "0";
	public String fz_MediaType = "";
	public String fz_MediaTypeIndex = "0";
	public String fz_PrintQuality = "";
	public String fz_PrintQualityIndex = "0";
	/**
	 * Defaults to the text "false", not a boolean.
	 */
	public String fz_AutoCut = "false";

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		super.loadParam(iniFile);
		fz_MediaSource = iniFile.get("Proof2_AdvancedParams", "FZ_MediaSource", "");
		fz_MediaSourceIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaSourceIndex", "0");
		fz_MediaType = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
		fz_MediaTypeIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaTypeIndex", "0");
		fz_PrintQuality = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQuality", "");
		fz_PrintQualityIndex = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQualityIndex", "0");
		fz_AutoCut = iniFile.get("Proof2_AdvancedParams", "FZ_AutoCut", "false");
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "HP");
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaSource", fz_MediaSource);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaSourceIndex", fz_MediaSourceIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaType", fz_MediaType);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex", fz_MediaTypeIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQuality", fz_PrintQuality);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQualityIndex", fz_PrintQualityIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_AutoCut", fz_AutoCut);
	}
}
