/*
 * Enumerates two barcode types with their type strings. parseByType matches a type string exactly
 * and parse matches a constant name, and both fall back to Code128C when nothing matches.
 */
package com.galvovex.common;

/**
 *  功能说明：条码类型枚举
 *
 */
public enum BarCodeTypeEnum {
	Code128C("Code JG_128C"),Code128B("Code JG_128B");
	String type ;
	BarCodeTypeEnum(String type){
		this.type = type ;
	}
	public String getType(){
		return type ;
	}
	public static final BarCodeTypeEnum parseByType(String typeName){
		BarCodeTypeEnum[] types =  values() ;
		for(BarCodeTypeEnum type : types){
			if(type.getType().equals(typeName)){
				return type ;
			}
		}
		return Code128C ;
	}
	
	public static final BarCodeTypeEnum parse(String bar){
		try{
			return valueOf(bar) ;
		}catch(Exception e){
			return Code128C ;
		}
		
	}
	
}
