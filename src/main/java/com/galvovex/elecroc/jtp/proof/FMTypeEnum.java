/*
 * Lists the FM screening types plus a "fast screen" entry, each with a numeric id and a stored
 * name. Lookups by id or by stored name fall back to FM0. The shown name depends on the current
 * locale, and FM4 and FM5 override isNewFM to return false.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;

public enum FMTypeEnum {

	FM1("FM1", "FM1", 1),
	FM2("FM2", "FM2", 2), 
	FM3("FM3", "FM3", 3),
	FM4("FM4", "FM4", 4) {
		@Override
		public boolean isNewFM() {
			return false;
		}
	}, 
	FM5("FM5", "FM5", 5) {
		@Override
		public boolean isNewFM() {
			return false;
		}
	}, 
	/**
	 * FM0 has id 0 and is the fallback for every failed lookup. Its stored name is the Chinese
	 * text, not the English one.
	 */
	FM0("Fast Screen", "快速加网", 0);

	private String value;
	private String displayName;
	private int id;

	FMTypeEnum(String value, String name, int id){
		this.value = value;
		this.displayName = name;
		this.id = id;
	}
	
	public int getId(){
		return this.id;
	}
	
	public String getDisplayName(){
		// 按当前语言显示中文或英文
		boolean isChinese = SystemParam.getInstance().isChineseLocale();
		switch(this){
		case FM1: return  isChinese ? "FM1" : "FM1";
		case FM2: return  isChinese ? "FM2" : "FM2";
		case FM3: return isChinese ? "FM3" : "FM3";
		case FM4: return isChinese ? "FM4" : "FM4";
		case FM5: return isChinese ? "FM5" : "FM5";
		case FM0: return  isChinese ? "快速加网" : "Fast Screen";
		}
		return "";
	}
	
	public static FMTypeEnum findByID(int id) {
		for (FMTypeEnum t : FMTypeEnum.values()) {
			if (t.id == id) {
				return t;
			}
		}
		return FMTypeEnum.FM0;
	}
	
	/**
	 * Compares against the stored constructor name, not getDisplayName, so FM0 matches only its
	 * Chinese text whatever the locale.
	 */
	public static FMTypeEnum findByName(String name) {
		for (FMTypeEnum t : FMTypeEnum.values()) {
			if (t.displayName.equals(name)) {
				return t;
			}
		}
		return FMTypeEnum.FM0;
	}
	
	/**
	 * True for every constant except FM4 and FM5, whose bodies override it.
	 */
	public boolean isNewFM(){
		return true;
	}
	
	@Override
	public String toString(){
		return this.getDisplayName();
	}
}
