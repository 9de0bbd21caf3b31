/*
 * Abstract source of preference nodes at global, job and user level, along with the default system
 * unit and language and the display text of each.
 */
package com.galvovex.ganging.service;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.UnitEnum;

import java.util.prefs.Preferences;

/**
 * 参数设置服务，分为全局、作业、用户三级结点
 */
public abstract class PreferencesService
{
	public abstract Preferences globalRootNode();

	public abstract Preferences jobRootNode();

	public abstract Preferences userRootNode();

	public abstract UnitEnum getDefaultSystemUnit();

	public abstract String getDefaultSystemUnitDisplayText();

	public abstract LanguageEnum getDefaultLanguage();

	public abstract String getDefaultLanguageDisplayText();
}
