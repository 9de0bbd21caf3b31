/*
 * Keeps the parent's fields and entries; saving adds its own device-type value after the parent's.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * Epson2打样设备的高级参数：与Epson相同的参数项
 */
public class Epson2ParamData extends EpsonParamData {

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Epson2");
	}
}
