package com.galvovex.elecroc.manager.config;

import javax.swing.Icon;

/** An entry of the options dialog's page list: its text, icon and the IConfigable class it opens. */
public class ConfigNode {
	private String text;
	private Icon icon;
	private String targetName;

	public ConfigNode(String text, Icon icon, String targetName) {
		this.text = text;
		this.icon = icon;
		this.targetName = targetName;
	}

	public String getText() {
		return text;
	}

	public Icon getIcon() {
		return icon;
	}

	public String getTargetName() {
		return targetName;
	}

	@Override
	public String toString() {
		return text;
	}
}
