/*
 * Holds the double-burn alignment settings (offsets, flags, a clip rectangle and a match rule) and
 * maps each one to an FZ_ key in the DoubleBurn INI section. loadParam and saveParam use the same
 * twelve keys. reset restores exactly the values that loadParam falls back to for missing keys, so
 * a reset object and one loaded from an empty section end up in the same state.
 */
package com.galvovex.elecroc.jtp.doubleburn.param;

import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;

/**
 * 双曝光对位参数：对位方式、偏移、预览缩略图、裁切区域，读写 DoubleBurn 节
 */
public class DoubleBurnParamData extends JtpParamData {
	private static final String SECTION = "DoubleBurn";

	private int position = 0;
	private float deltx = 0f;
	private float delty = 0f;
	private boolean genPreviewThumbnail = false;
	private boolean reserveInput = false;
	private boolean enableAdClip = false;
	private float llx = 0f;
	private float lly = 0f;
	private float urx = 0f;
	private float ury = 0f;
	private int matchRule = 0;
	private boolean repeatLastPage = false;

	protected void loadParam(INIFileAccessor iniFile) {
		// Missing keys fall back to "0" for the numeric fields and "false" for the flags, the same
		// values reset assigns.
		position = StringUtils.getInteger(iniFile.get(SECTION, "FZ_Position", "0"));
		deltx = StringUtils.getFloat(iniFile.get(SECTION, "FZ_Deltx", "0"));
		delty = StringUtils.getFloat(iniFile.get(SECTION, "FZ_Delty", "0"));
		// Boolean.parseBoolean gives true only for "true", in any letter case, so "1", "yes" or an
		// empty value all load as false.
		genPreviewThumbnail = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_GenPreviewThumbnail", "false"));
		reserveInput = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_ReserveInput", "false"));
		enableAdClip = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_EnableAdClip", "false"));
		// The four clip coordinates are loaded and saved whatever enableAdClip holds.
		llx = StringUtils.getFloat(iniFile.get(SECTION, "FZ_LLX", "0"));
		lly = StringUtils.getFloat(iniFile.get(SECTION, "FZ_LLY", "0"));
		urx = StringUtils.getFloat(iniFile.get(SECTION, "FZ_URX", "0"));
		ury = StringUtils.getFloat(iniFile.get(SECTION, "FZ_URY", "0"));
		matchRule = StringUtils.getInteger(iniFile.get(SECTION, "FZ_MatchRule", "0"));
		repeatLastPage = Boolean.parseBoolean(iniFile.get(SECTION, "FZ_RepeatLastPage", "false"));
	}

	protected void saveParam(INIFileAccessor iniFile) {
		iniFile.add(SECTION, "FZ_Position", String.valueOf(position));
		// String.valueOf writes floats with a decimal point, so a zero offset is saved as "0.0"
		// rather than the "0" used as the load default.
		iniFile.add(SECTION, "FZ_Deltx", String.valueOf(deltx));
		iniFile.add(SECTION, "FZ_Delty", String.valueOf(delty));
		// Flags are saved as "true" or "false", the only form that parseBoolean reads back as
		// true.
		iniFile.add(SECTION, "FZ_GenPreviewThumbnail", String.valueOf(genPreviewThumbnail));
		iniFile.add(SECTION, "FZ_ReserveInput", String.valueOf(reserveInput));
		iniFile.add(SECTION, "FZ_EnableAdClip", String.valueOf(enableAdClip));
		iniFile.add(SECTION, "FZ_LLX", String.valueOf(llx));
		iniFile.add(SECTION, "FZ_LLY", String.valueOf(lly));
		iniFile.add(SECTION, "FZ_URX", String.valueOf(urx));
		iniFile.add(SECTION, "FZ_URY", String.valueOf(ury));
		iniFile.add(SECTION, "FZ_MatchRule", String.valueOf(matchRule));
		iniFile.add(SECTION, "FZ_RepeatLastPage", String.valueOf(repeatLastPage));
	}

	/**
	 * Every field returns to the value a load from a section with none of the keys would give.
	 */
	public void reset() {
		position = 0;
		deltx = 0f;
		delty = 0f;
		genPreviewThumbnail = false;
		reserveInput = false;
		enableAdClip = false;
		llx = 0f;
		lly = 0f;
		urx = 0f;
		ury = 0f;
		matchRule = 0;
		repeatLastPage = false;
	}

	protected String getTestFilePath() {
		return "test/jtpparam/DoubleBurn.param";
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public float getDeltx() {
		return deltx;
	}

	public void setDeltx(float deltx) {
		this.deltx = deltx;
	}

	public float getDelty() {
		return delty;
	}

	public void setDelty(float delty) {
		this.delty = delty;
	}

	public boolean isGenPreviewThumbnail() {
		return genPreviewThumbnail;
	}

	public void setGenPreviewThumbnail(boolean genPreviewThumbnail) {
		this.genPreviewThumbnail = genPreviewThumbnail;
	}

	public boolean isReserveInput() {
		return reserveInput;
	}

	public void setReserveInput(boolean reserveInput) {
		this.reserveInput = reserveInput;
	}

	public boolean isEnableAdClip() {
		return enableAdClip;
	}

	public void setEnableAdClip(boolean enableAdClip) {
		this.enableAdClip = enableAdClip;
	}

	public float getLLX() {
		return llx;
	}

	public void setLLX(float llx) {
		this.llx = llx;
	}

	public float getLLY() {
		return lly;
	}

	public void setLLY(float lly) {
		this.lly = lly;
	}

	public float getURX() {
		return urx;
	}

	public void setURX(float urx) {
		this.urx = urx;
	}

	public float getURY() {
		return ury;
	}

	public void setURY(float ury) {
		this.ury = ury;
	}

	public int getMatchRule() {
		return matchRule;
	}

	public void setMatchRule(int matchRule) {
		this.matchRule = matchRule;
	}

	public boolean isRepeatLastPage() {
		return repeatLastPage;
	}

	public void setRepeatLastPage(boolean repeatLastPage) {
		this.repeatLastPage = repeatLastPage;
	}
}
