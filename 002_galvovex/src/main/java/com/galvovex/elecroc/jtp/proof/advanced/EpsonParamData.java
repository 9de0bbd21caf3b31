package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * Epson打样设备的高级参数，读写 Proof2_AdvancedParams 节
 */
public class EpsonParamData extends AdvancedParam {

	public String fz_inkType = "";
	public String fz_bkInkType = "";
	public String fz_mediaSource = "";
	public String fz_mediaSourceIndex = "0";
	public String fz_strength = "0";
	public String fz_autoCut = "";
	public String fz_biDirection = "";
	public String fz_nozzleCheck = "";
	public String fz_noMargin = "";
	public String fz_mediaType = "";
	public String fz_mediaTypeIndex = "0";
	public String fz_bestResult = "";
	public String fz_PrintQuality = "0";

	protected String getTestFilePath() {
		return null;
	}

	public void reset() {
	}

	@Override
	protected void loadParam(INIFileAccessor iniFile) {
		super.loadParam(iniFile);
		fz_inkType = iniFile.get("Proof2_AdvancedParams", "FZ_InkType", "");
		fz_bkInkType = iniFile.get("Proof2_AdvancedParams", "FZ_BKInkType", "");
		fz_mediaSource = iniFile.get("Proof2_AdvancedParams", "FZ_MediaSource", "");
		fz_mediaSourceIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaSourceIndex", "0");
		fz_strength = iniFile.get("Proof2_AdvancedParams", "FZ_Vacuum", "0");
		fz_autoCut = iniFile.get("Proof2_AdvancedParams", "FZ_AutoCut", "");
		fz_biDirection = iniFile.get("Proof2_AdvancedParams", "FZ_Bidirection", "");
		fz_nozzleCheck = iniFile.get("Proof2_AdvancedParams", "FZ_NozzleCheck", "");
		fz_noMargin = iniFile.get("Proof2_AdvancedParams", "FZ_NoMargin", "");
		fz_mediaType = iniFile.get("Proof2_AdvancedParams", "FZ_MediaType", "");
		fz_mediaTypeIndex = iniFile.get("Proof2_AdvancedParams", "FZ_MediaTypeIndex", "0");
		fz_bestResult = iniFile.get("Proof2_AdvancedParams", "FZ_FeedNum", "");
		fz_PrintQuality = iniFile.get("Proof2_AdvancedParams", "FZ_PrintQuality", "0");
	}

	@Override
	protected void saveParam(INIFileAccessor iniFile) {
		super.saveParam(iniFile);
		iniFile.add("Proof2_AdvancedParams", "FZ_DeviceType", "Epson");
		iniFile.add("Proof2_AdvancedParams", "FZ_InkType", fz_inkType);
		iniFile.add("Proof2_AdvancedParams", "FZ_BKInkType", fz_bkInkType);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaSource", fz_mediaSource);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaSourceIndex", fz_mediaSourceIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_Vacuum", fz_strength);
		iniFile.add("Proof2_AdvancedParams", "FZ_AutoCut", fz_autoCut);
		iniFile.add("Proof2_AdvancedParams", "FZ_Bidirection", fz_biDirection);
		iniFile.add("Proof2_AdvancedParams", "FZ_NozzleCheck", fz_nozzleCheck);
		iniFile.add("Proof2_AdvancedParams", "FZ_NoMargin", fz_noMargin);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaType", fz_mediaType);
		iniFile.add("Proof2_AdvancedParams", "FZ_MediaTypeIndex", fz_mediaTypeIndex);
		iniFile.add("Proof2_AdvancedParams", "FZ_FeedNum", fz_bestResult);
		iniFile.add("Proof2_AdvancedParams", "FZ_PrintQuality", fz_PrintQuality);
	}
}
