package com.galvovex.elecroc.resource;

import com.galvovex.elecroc.common.SystemParam;

/** Custom page type of a PDF page; the server codes are the ordinals. */
public enum CustomPageType {
	DEFAULT_PAGE("正文", "Body"), COVER("封面", "Cover"), PREFACE("前言", "Preface"), CATALOG("目录", "Contents"), APPENDIX("附录", "Appendix");

	/** The names in declaration order, for choosers indexed by ordinal. */
	public static final String[] PAGE_TYPE_STRING;
	static {
		CustomPageType[] types = values();
		PAGE_TYPE_STRING = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			PAGE_TYPE_STRING[i] = types[i].toString();
		}
	}

	private String chineseName;
	private String englishName;

	CustomPageType(String chineseName, String englishName) {
		this.chineseName = chineseName;
		this.englishName = englishName;
	}

	public static CustomPageType convert(int code) {
		CustomPageType[] types = values();
		return code >= 0 && code < types.length ? types[code] : DEFAULT_PAGE;
	}

	@Override
	public String toString() {
		return SystemParam.getInstance().isChineseLocale() ? chineseName : englishName;
	}
}
