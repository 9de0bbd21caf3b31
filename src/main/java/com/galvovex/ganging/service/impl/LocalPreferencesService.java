/*
 * Provides preference nodes in the Java user preferences tree under this class's package: one
 * global node, one node per job and one per user. It also gives the default unit and language,
 * each with a display text.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.LanguageEnum;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.ganging.service.PreferencesService;

import java.util.prefs.Preferences;

public class LocalPreferencesService extends PreferencesService {
	private int jobID;
	private String userName;

	public LocalPreferencesService(int jobID, String userName) {
		this.jobID = jobID;
		this.userName = userName;
	}

	public Preferences globalRootNode() {
		return Preferences.userNodeForPackage(LocalPreferencesService.class)
				.node("global");
	}

	public Preferences jobRootNode() {
		return Preferences.userNodeForPackage(LocalPreferencesService.class)
				.node(new StringBuilder("job_").append(jobID).toString());
	}

	public Preferences userRootNode() {
		return Preferences.userNodeForPackage(LocalPreferencesService.class)
				.node(new StringBuilder("user_").append(userName).toString());
	}

	public UnitEnum getDefaultSystemUnit() {
		return UnitEnum.getSystemUnit();
	}

	public String getDefaultSystemUnitDisplayText() {
		// The text is the GANGING_SYSTEM_SETTINGS label followed by the default value in
		// parentheses; the language text below is built the same way.
		return new StringBuilder(String.valueOf(R.GANGING_SYSTEM_SETTINGS)).append("(")
				.append(getDefaultSystemUnit()).append(")").toString();
	}

	public LanguageEnum getDefaultLanguage() {
		return LanguageEnum.getSystemLanguage();
	}
	
	public String getDefaultLanguageDisplayText() {
		return new StringBuilder(String.valueOf(R.GANGING_SYSTEM_SETTINGS)).append("(")
				.append(getDefaultLanguage()).append(")").toString();
	}

}
