package com.galvovex.elecroc.common.prefs;

/**
 * The preference nodes of the client's screens; each constant names its node.
 */
public enum PrefNodeEnum {
	DMS("DMS"),
	FILE_CHOOSER("FileChooser"),
	GANGING("Ganging"),
	IMPOS_TPL_EDITOR("ImposTplEditor"),
	INX("Inx"),
	JOB_FILE_DIALOG("JobFileDialog"),
	JOB_LIST("JobList"),
	STORE("Store"),
	USER_CONFIG_DATA("UserConfigData");

	private final String nodeName;

	private PrefNodeEnum(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeName() {
		return nodeName;
	}
}
