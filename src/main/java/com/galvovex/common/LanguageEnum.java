/*
 * Lists the interface languages with their locales and picks a process-wide system language once,
 * at class load, from the OS user language on macOS or from an INI file elsewhere;
 * setSystemLanguage can replace it later.
 */
package com.galvovex.common;

import com.galvovex.elecroc.common.util.INIFileAccessor;

import java.io.File;
import java.util.Locale;

/**
 * Languages supported by the user interface.
 */
public enum LanguageEnum {
	ENGLISH(Locale.US) {
		@Override
		public String getName() {
			return R.WORD_ENGLISH;
		}
	},
	SIMPLIFIED_CHINESE(Locale.SIMPLIFIED_CHINESE) {

		@Override
		public String getName() {
			return R.WORD_SIMPLIFIED_CHINESE;
		}
	},
	SPAIN(new Locale("es","ES")){
		@Override
		public String getName() {
			return "es_ES";
		}
	},
	TRADITIONAL_CHINESE(Locale.TRADITIONAL_CHINESE) {

		@Override
		public String getName() {
			return R.WORD_TRADITIONAL_CHINESE;
		}
	},
	JAPANESE(Locale.JAPAN) {
		@Override
		public String getName() {
			return R.WORD_JAPANESE;
		}
	};
	private Locale locale;

	private LanguageEnum(Locale locale) {
		this.locale = locale;
	}

	@Override
	public String toString() {
		return getName();
	}

	public Locale getLocale() {
		return locale;
	}

	public abstract String getName();
	/**
	 * Declared before the static block so this ENGLISH default is assigned first and the block can
	 * override it; reordering them would let the initializer discard the detected value.
	 */
	private static LanguageEnum SYS_LANGUAGE = ENGLISH;
	static {
		try {
			String language = ENGLISH.name().toLowerCase();
			if (System.getProperty("os.name").startsWith("Mac")) {
				language = System.getProperty("user.language");
				if (language.equalsIgnoreCase("zh")) {
					language = "simplified_chinese";
				} else if(language.contains("es")){
					language="es_ES"; 
				}else{
					language = "english";
				}
			} 
			else {
				// Relative path, resolved against the working directory; when the file is missing
				// the language stays english.
				String confFile = "../conf/system/system.ini";
				if (new File(confFile).exists()) {
					INIFileAccessor conf = new INIFileAccessor(confFile);
					language = conf.get("ui", "language", ENGLISH.name().toLowerCase());
				}
			}
			Locale lc = createLocale(language);
			// Only a simplified Chinese locale or the es_ES string change the default; every other
			// value leaves ENGLISH.
			if (lc == Locale.SIMPLIFIED_CHINESE) {
				SYS_LANGUAGE = SIMPLIFIED_CHINESE;
			}
			if(language.equalsIgnoreCase("es_ES")){
				SYS_LANGUAGE=SPAIN;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches enum names case-insensitively; otherwise splits at the first underscore, so es_ES
	 * gives language es and country ES, and a string without one gives Locale.ENGLISH.
	 */
	private static Locale createLocale(String loc) {
		Locale lc = Locale.US;
		if (loc.equalsIgnoreCase(ENGLISH.name())) {
			lc = Locale.US;
		} else if (loc.equalsIgnoreCase(TRADITIONAL_CHINESE.name())) {
			lc = Locale.TRADITIONAL_CHINESE;
		} else if (loc.equalsIgnoreCase(SIMPLIFIED_CHINESE.name())) {
			lc = Locale.SIMPLIFIED_CHINESE;
		} else if (loc.equalsIgnoreCase(JAPANESE.name())) {
			lc = Locale.JAPAN;
		} else {
			int index = loc.indexOf('_');
			if (index > 0) {
				lc = new Locale(loc.substring(0, index), loc.substring(index + 1));
			} else {
				lc = Locale.ENGLISH;
			}
		}
		return lc;
	}

	public final static LanguageEnum getSystemLanguage() {
		return SYS_LANGUAGE;
	}

	public final synchronized static void setSystemLanguage(LanguageEnum language) {
		SYS_LANGUAGE = language;
	}
}
