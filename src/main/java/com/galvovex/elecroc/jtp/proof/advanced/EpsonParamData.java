/*
 * Reuses the parent's fields and save logic, adding its own device-type value after the parent's
 * entries.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * Epson打样设备的高级参数：参数项同 Epson3，读写 Proof2_AdvancedParams 节
 */
public class EpsonParamData extends Epson3ParamData {

	/**
	 * Overrides the inherited defaults: text settings become empty, and index and strength
	 * settings become "0".
	 */
	public EpsonParamData() {
		fz_inkType = fz_bkInkType = fz_mediaSource = fz_autoCut = fz_biDirection = "";
		fz_nozzleCheck = fz_noMargin = fz_mediaType = fz_bestResult = "";
		fz_mediaSourceIndex = fz_strength = fz_mediaTypeIndex = "0";
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Epson");
	}
}
