/*
 * Names two bar code types with display strings; both parsers fall back to Code128C when nothing
 * matches.
 */
package com.galvovex.common;

/**
 * Supported bar code types.
 */
public enum BarCodeTypeEnum {
	Code128C("Code 128_C"), Code128B("Code 128_B");
	String type;

	private BarCodeTypeEnum(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public final static BarCodeTypeEnum parseByType(String typeName) {
		BarCodeTypeEnum[] bctes = BarCodeTypeEnum.values();
		for (BarCodeTypeEnum type : bctes) {
			if (type.getType().equals(typeName))
				return type;
		}
		return Code128C;
	}

	/**
	 * Matches the constant name, not the display string; null or unknown input lands in the catch
	 * and yields Code128C.
	 */
	public static final BarCodeTypeEnum parse(String bar) {
		try {
			return BarCodeTypeEnum.valueOf(bar);
		} catch (Exception e) {
			return Code128C;
		}
	}
}
