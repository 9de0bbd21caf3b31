/*
 * Adds no settings of its own; saving writes the base entries plus a fixed device-type value.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * Windows打印机打样：只有基本的高级参数
 */
public class WinprintParamData extends DeviceAdvancedParam {

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Winprint");
	}
}
