/*
 * Lists eight text placements with Chinese display labels, which toString returns. parseByName
 * matches a label exactly and parse matches a constant name; both fall back to BottomCenter.
 */
package com.galvovex.common;

public enum TextPositionEnum {
	TopLeft("左上"),TopRight("右上"),TopCenter("中上"),TopDistribute("顶部两端对齐"),BottomLeft("左下"),BottomRight("右下"),BottomCenter("中底"),BottomDistribute("底部两端对齐");
	
	String name ;
	TextPositionEnum(String name){
		this.name = name ;
	}
	public String getName(){
		return name ;
	}
	
	public String toString() {
	
		return name ;
	}
	
	public static final TextPositionEnum parseByName(String typeName){
		TextPositionEnum[] types = values() ;
		for(TextPositionEnum type : types){
			if(type.getName().equals(typeName)){
				return type ;
			}
		}
		return BottomCenter ;
	}
	
	public static final TextPositionEnum parse(String colorModeStr){
		try{
			return valueOf(colorModeStr) ;
		}catch(Exception e){
			return BottomCenter ;
		}
	}
	
}
