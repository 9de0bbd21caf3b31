/*
 * Enumerates the supported UI languages, each pairing a Locale with a display name, and holds one
 * process-wide system language that starts as ENGLISH. A static block run at class load reads the
 * ui/language key from an INI file whose path is resolved against the working directory. Only a
 * value that maps to simplified Chinese, or that equals es_ES ignoring case, changes the default.
 * Any exception is printed and leaves the default unchanged; setSystemLanguage can replace it
 * later.
 */
package com.galvovex.common;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.File;
import java.util.Locale;

public enum LanguageEnum  {

	ENGLISH(Locale.US) {
		public String getName() {
			return R.WORD_ENGLISH;
		}
	},
	SIMPLIFIED_CHINESE(Locale.SIMPLIFIED_CHINESE) {
		public String getName() {
			return R.WORD_SIMPLIFIED_CHINESE;
		}
	},
	SPAIN(new Locale("es","ES")) {
		public String getName() {
			return "es_ES";
		}
	},
	TRADITIONAL_CHINESE(Locale.TRADITIONAL_CHINESE) {
		public String getName() {
			return R.WORD_TRADITIONAL_CHINESE;
		}
	},
	JAPANESE(Locale.JAPAN) {
		public String getName() {
			return R.WORD_JAPANESE;
		}
	};

	private Locale locale;
	private static LanguageEnum SYS_LANGUAGE=ENGLISH;
	static{
		try{
			String confFile="../conf/system/system.ini";
			if(new File(confFile).exists()){
				INIFileAccessor	conf=new INIFileAccessor(confFile);
				String language=conf.get("ui", "language", ENGLISH.name().toLowerCase());
				Locale lc=createLocale(language);
				// Identity comparison works here because createLocale returns the
				// Locale.SIMPLIFIED_CHINESE constant itself for a matching name.
				if(lc==Locale.SIMPLIFIED_CHINESE){
					SYS_LANGUAGE=SIMPLIFIED_CHINESE;
				}
				if(language.equalsIgnoreCase("es_ES")){
					SYS_LANGUAGE=SPAIN;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	LanguageEnum(Locale locale) {
		this.locale = locale;
	}

	public String toString() {
		return getName();
	}

	public Locale getLocale() {
		return locale;
	}

	public abstract String getName();

	private static Locale createLocale(String loc) {
		Locale lc = Locale.US;
		if(loc.equalsIgnoreCase(LanguageEnum.ENGLISH.name())) {
			lc = Locale.US;
		} else if(loc.equalsIgnoreCase(LanguageEnum.TRADITIONAL_CHINESE.name())) {
			lc = Locale.TRADITIONAL_CHINESE;
		} else if(loc.equalsIgnoreCase(LanguageEnum.SIMPLIFIED_CHINESE.name())) {
			lc = Locale.SIMPLIFIED_CHINESE;
		} else if(loc.equalsIgnoreCase(LanguageEnum.JAPANESE.name())) {
			lc = Locale.JAPAN;
		} else {
			// Unrecognised names are split at the first underscore, so "es_ES" becomes language es
			// and country ES. A name without an underscore, or one starting with it, falls back to
			// Locale.ENGLISH.
			int index=loc.indexOf('_');
			if(index>0){
				lc=new Locale(loc.substring(0,index),loc.substring(index+1));
			} else {
				lc = Locale.ENGLISH;
			}
		}
		return lc;
	}
	
	/**
	 * 获得系统语言<br>
	 */
	public static final LanguageEnum getSystemLanguage(){	
		return SYS_LANGUAGE;
	}
	
	public static final synchronized void setSystemLanguage(LanguageEnum language){
		SYS_LANGUAGE=language;
	}
}
