/*
 * Lists the fonts marks can use, each with a display name, the name Java uses for the font and a
 * font file name. parse maps a font name back to a constant, and SIMSUN is the default.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;

public enum FONT {

	SIMSUN(R.COMMON_SONG, "SimSun", "simsun.ttc"),
	SIMHEI(R.COMMON_BOLD, "SimHei", "simhei.ttf"),
	TAHOMA(R.COMMON_TAHOMA, "Tahoma", "tahoma.ttf"),
	BATANG(R.COMMON_BATANG, "Batang", "batang.ttc"),
	MINGLIU(R.COMMON_MINGLIU, "MingLiu", "mingliu.ttc"),

	ARIAL("Arial", "Arial", "arial.ttf"),
	;

	public static final FONT DEFAULT_FONT = SIMSUN; // 默认字体
	/**
	 * Enum static fields are initialized after the constants, so DEFAULT_FONT is already set here.
	 */
	public static final String DEFAULT_FONT_NAME = DEFAULT_FONT.getFontName();

	public static final String DEFAULT_ENGLISH_FONT_NAME = ARIAL.getFontName(); // 英文默认字体

	/**
	 * Matches fontName case-insensitively, so "tahoma" gives TAHOMA. Null or unknown names fall
	 * back to SIMSUN.
	 */
	public static final FONT parse(String fontName) {
		for (FONT font : FONT.values()) {
			if (font.fontName.equalsIgnoreCase(fontName)) {
				return font;
			}
		}
		return SIMSUN; // default
	}

	private String displayName;
	private String fontName; // java 中显示的字体名称
	private String fontFile; // 字体文件名

	private FONT(String displayName, String fontName, String fontFile) {
		this.displayName = displayName;
		this.fontName = fontName;
		this.fontFile = fontFile;
	}

	/**
	 * String conversion yields the display name, not the constant name.
	 */
	@Override
	public String toString() {
		return displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getFontName() {
		return fontName;
	}

	public String getFontFile() {
		return fontFile;
	}
}
