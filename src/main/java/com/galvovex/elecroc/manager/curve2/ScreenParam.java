package com.galvovex.elecroc.manager.curve2;

/** The screening (dot type and frequency in lpi) a curve is made for; each part may be ignored (any). */
public class ScreenParam implements Cloneable {
	private boolean ignoreDotType = true;
	private String screenDotType = "";
	private String displayName = "";
	private boolean ignoreFreq = true;
	private float screenFreq = 175;

	public boolean isIgnoreDotType() {
		return ignoreDotType;
	}

	public void setIgnoreDotType(boolean ignoreDotType) {
		this.ignoreDotType = ignoreDotType;
	}

	public String getScreenDotType() {
		return screenDotType;
	}

	public void setScreenDotType(String screenDotType) {
		this.screenDotType = screenDotType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isIgnoreFreq() {
		return ignoreFreq;
	}

	public void setIgnoreFreq(boolean ignoreFreq) {
		this.ignoreFreq = ignoreFreq;
	}

	public float getScreenFreq() {
		return screenFreq;
	}

	public void setScreenFreq(float screenFreq) {
		this.screenFreq = screenFreq;
	}

	public String getDotTypeDisplay() {
		if (ignoreDotType)
			return "Any";
		return displayName == null || displayName.length() == 0 ? screenDotType : displayName;
	}

	public String getFreqDisplay() {
		return ignoreFreq ? "Any" : Math.round(screenFreq) + " lpi";
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}
}
