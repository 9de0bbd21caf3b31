/*
 * Stores the device's pass, speed, quality and ink choices, each as a text value with its list
 * index, plus bidirectional and auto-cut flags kept as "true" or "false" text. loadParam reads
 * them from the Proof2_AdvancedParams section after the base entries. saveParam writes them back
 * together with a fixed device-type value.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * HP2打样设备的高级参数，读写 Proof2_AdvancedParams 节
 */
public class Hp2ParamData extends DeviceAdvancedParam {

	/**
	 * Each value pairs with an index field that defaults to "0" when the key is missing.
	 */
	public String fz_PrintPass = "";
	public String fz_PrintPassIndex = "0";
	public String fz_PrintSpeed = "";
	public String fz_PrintSpeedIndex = "0";
	public String fz_PrintQuality = "";
	public String fz_PrintQualityIndex = "0";
	public String fz_InkType = "";
	public String fz_InkTypeIndex = "0";
	/**
	 * Flags default to the text "false" when the key is missing.
	 */
	public String fz_BiDirectionPrint = "false";
	public String fz_AutoCut = "false";
	/** 设备型号(同 FZ_DeviceName) */
	public String fz_DeviceName = "";

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		super.loadParam(iniFile);
		fz_PrintPass = iniFile.get("Proof2_AdvancedParams", "FZ_PrintPass", "");
		fz_PrintPassIndex = iniFile.get("Proof2_AdvancedParams", "FZ_PrintPassIndex", "0");
		fz_PrintSpeed = iniFile.get("Proof2_AdvancedParams", "FZ_PrintSpeed", "");
		fz_PrintSpeedIndex = iniFile.get("Proof2_AdvancedParams", "FZ_PrintSpeedIndex", "0");
		fz_PrintQuality = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQuality", "");
		fz_PrintQualityIndex = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQualityIndex", "0");
		fz_InkType = iniFile.get("Proof2_AdvancedParams", "FZ_InkType", "");
		fz_InkTypeIndex = iniFile.get("Proof2_AdvancedParams", "FZ_InkTypeIndex", "0");
		fz_BiDirectionPrint = iniFile.get("Proof2_AdvancedParams", "FZ_BiDirectionPrint", "false");
		fz_AutoCut = iniFile.get("Proof2_AdvancedParams", "FZ_AutoCut", "false");
		// Copied from the inherited fz_deviceName after super.loadParam has run. saveParam writes
		// no key of its own for it, so this value changes only on load.
		fz_DeviceName = fz_deviceName;
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "HP2");
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintPass", fz_PrintPass);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintPassIndex", fz_PrintPassIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintSpeed", fz_PrintSpeed);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintSpeedIndex", fz_PrintSpeedIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQuality", fz_PrintQuality);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQualityIndex", fz_PrintQualityIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_InkType", fz_InkType);
		iniFile.add("Proof2_AdvancedParams", "FZ_InkTypeIndex", fz_InkTypeIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_BiDirectionPrint", fz_BiDirectionPrint);
		iniFile.add("Proof2_AdvancedParams", "FZ_AutoCut", fz_AutoCut);
	}
}
