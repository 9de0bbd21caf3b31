/*
 * Stores the device's media type and print quality as text values plus their list indexes, loading
 * from and saving to the Proof2_AdvancedParams section after the base entries; saving also writes
 * a fixed device-type value.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * Canon打样设备的高级参数，读写 Proof2_AdvancedParams 节
 */
public class CanonParamData extends DeviceAdvancedParam {

	public String fz_MediaType = "";
	/**
	 * Indexes are kept as strings and default to "0" when the key is absent.
	 */
	public String fz_MediaTypeIndex = "0";
	public String fz_PrintQuality = "";
	public String fz_PrintQualityIndex = "0";

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		super.loadParam(iniFile);
		fz_MediaType = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
		fz_MediaTypeIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaTypeIndex", "0");
		fz_PrintQuality = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQuality", "");
		fz_PrintQualityIndex = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQualityIndex", "0");
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Canon");
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaType", fz_MediaType);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex", fz_MediaTypeIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQuality", fz_PrintQuality);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQualityIndex", fz_PrintQualityIndex);
	}
}
