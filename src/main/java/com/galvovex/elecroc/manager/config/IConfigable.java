package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;

import java.awt.Component;

/** A page of the options dialog: shows the settings of ConfigData and writes them back. */
public interface IConfigable {
	public Component getView();

	public void setConfigData(ConfigData configData);

	/** False (after telling the user) when the page's values can't be saved. */
	public boolean checkParam();

	public void saveConfig();
}
