/*
 * Attribute kinds matched by exact constant name; parseFromString returns null for null, blank or
 * unknown text, so "media" yields null.
 */
package com.galvovex.elecroc.common;

public enum EditAttrEnum {
	Media("Media"),
	FitMedia("FitMedia"),
	ServerName("ServerName"),
	Default(null);
	
	private String name;
	
	private EditAttrEnum(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	
	public static final  EditAttrEnum parseFromString(String attr){
		if(attr == null || "".equals(attr.trim())){
			return null;
		}
		try {
			return valueOf(attr);
		} catch (Exception e) {
			e.fillInStackTrace();
			return null;
		}
	}
}
