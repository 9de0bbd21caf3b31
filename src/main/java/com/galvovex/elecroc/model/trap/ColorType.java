/*
 * Defines four colour handling modes. Each mode has a display label read from SystemParam and a
 * fixed save string, and praseSaveValue turns a save string back into its mode.
 */
package com.galvovex.elecroc.model.trap;

import com.galvovex.elecroc.common.SystemParam;

public enum ColorType {
	NORMAL, 
	TRANSPARENT, 
	OPARQUE, 
	OPARQUE_IGNORE; 

	public String toString(){
	  return toString(this);
	}

	/**
	 * Each key is passed with a built-in label as its second argument. A null ct throws
	 * NullPointerException in the switch.
	 */
	public static String toString(final ColorType ct){
		SystemParam sp = SystemParam.getInstance();
		switch(ct){
			case NORMAL : return sp.getString("founderTrap.colorType.normal", "普通");
			case TRANSPARENT : return sp.getString("founderTrap.colorType.transparent", "透明");
			case OPARQUE : return sp.getString("founderTrap.colorType.opaque", "不透明");
			case OPARQUE_IGNORE : return sp.getString("founderTrap.colorType.opaqueIgnore", "忽略不透明");
		}
		return null;
	}
	
	public String getSaveValue(){
		return getSaveValue(this);
	}
	
	public static String getSaveValue(final ColorType ct){
		switch(ct){
			case NORMAL : return "Normal";
			case TRANSPARENT : return "Transparent";
			case OPARQUE : return "Opaque";
			case OPARQUE_IGNORE : return "OpaqueIgnore";
		}
		return null;
	}
	
	/**
	 * Matching is exact and case-sensitive, so "Opaque" gives OPARQUE, while "opaque", null or an
	 * unknown string gives null.
	 */
	public static ColorType praseSaveValue(final String sv){
		for(ColorType ct : ColorType.values()){
			if(ct.getSaveValue().equals(sv)){
				return ct;
			}
		}
		return null;
	}
	
}
