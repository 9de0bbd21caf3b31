/*
 * Contract for one settings page: its name, icon and view for the dialog, loading and saving
 * through a Preferences node, defaults and validation.
 */
package com.galvovex.ganging.config;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.Icon;

/**
 * 参数设置对话框中的一页设置
 */
public interface IConfigable {

	public String getName();

	public Icon getIcon();

	public Component getView();

	/** 从参数结点读出设置并显示 */
	public void setConfigData(Preferences pref);

	/** 把设置保存到参数结点 */
	public void saveConfig(Preferences pref);

	/** 恢复默认设置 */
	public void reset();

	public boolean doValidate();
}
