package com.galvovex.elecroc.model;

/**
 * ClassName: BlackType
 * 
 * @description 黑点类型
 */
public enum BlackType {
	/** 相纸黑 */
	PhotoBlack,

	/** 哑光黑 */
	MattBlack;

	/**
	 * @Title: parse
	 * @description 将一个整型的值转换为枚举类型的值
	 * @param0 int blackType - 黑点类型的整型值
	 * @return BlackType 黑点类型
	 */
	public final static BlackType parse(int blackType) {
		// Matches by declaration order, so reordering constants changes parsing; unmatched values
		// give PhotoBlack.
		for (BlackType type : values()) {
			if (type.ordinal() == blackType) {
				return type;
			}
		}
		//默认为相纸黑
		return PhotoBlack;
	}
}
