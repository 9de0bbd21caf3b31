/*
 * Stores the device's media type, pass setting and drying time as text, loading from and saving to
 * the Proof2_AdvancedParams section after the base entries, with a fixed device-type value on
 * save.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * HP3打样设备的高级参数，读写 Proof2_AdvancedParams 节
 */
public class Hp3ParamData extends DeviceAdvancedParam {

	public String fz_MediaType = "";
	public String fz_MediaTypeIndex = "0";
	public String fz_Pass = "";
	public String fz_PassIndex = "0";
	/**
	 * Read and written under the key FZ_DryTime; defaults to "0" when absent.
	 */
	public String fz_DryTiem = "0";

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		super.loadParam(iniFile);
		fz_MediaType = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
		fz_MediaTypeIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaTypeIndex", "0");
		fz_Pass = iniFile.get("Proof2_AdvancedParams", "FZ_Pass", "");
		fz_PassIndex = iniFile.get("Proof2_AdvancedParams", "FZ_PassIndex", "0");
		fz_DryTiem = iniFile.get("Proof2_AdvancedParams", "FZ_DryTime", "0");
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "HP3");
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaType", fz_MediaType);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex", fz_MediaTypeIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_Pass", fz_Pass);
		iniFile.add("Proof2_AdvancedParams", "FZ_PassIndex", fz_PassIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_DryTime", fz_DryTiem);
	}
}
