/*
 * Lists the supported paper sizes by display name, width and height built with UnitValue.mmValue.
 * findByName does an exact, case-sensitive match on toString and falls back to A4 for unknown or
 * null names.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.common.components.UnitValue;

/**
 * 存放所支持的纸张尺寸
 */
enum SizeEnum {
	/**
	 * In every entry the width is the longer side, e.g. A4 is 297 by 210 mm, so each size is in
	 * landscape orientation.
	 */
	A0("A0", UnitValue.mmValue(1189f), UnitValue.mmValue(840f)),
	A1("A1", UnitValue.mmValue(840f), UnitValue.mmValue(594f)),
	A2("A2", UnitValue.mmValue(594f), UnitValue.mmValue(420f)),
	A3("A3", UnitValue.mmValue(420f), UnitValue.mmValue(297f)),
	A4("A4", UnitValue.mmValue(297f), UnitValue.mmValue(210f)),
	A5("A5", UnitValue.mmValue(210f), UnitValue.mmValue(148f)),
	B0("B0", UnitValue.mmValue(1414f), UnitValue.mmValue(1000f)),
	B1("B1", UnitValue.mmValue(1000f), UnitValue.mmValue(707f)),
	B2("B2", UnitValue.mmValue(707f), UnitValue.mmValue(500f)),
	B3("B3", UnitValue.mmValue(514f), UnitValue.mmValue(364f)),
	B4("B4", UnitValue.mmValue(364f), UnitValue.mmValue(257f)),
	B5("B5", UnitValue.mmValue(257f), UnitValue.mmValue(182f));

	private String name;
	private UnitValue width;
	private UnitValue height;

	public UnitValue getWidth() {
		return width;
	}

	public UnitValue getHeight() {
		return height;
	}

	public String toString() {
		return name;
	}

	private SizeEnum(String name, UnitValue width, UnitValue height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	/**
	 * 根据名称查找纸张尺寸,如果没有则取A4纸
	 */
	public static SizeEnum findByName(String name) {
		// type.toString().equals(null) is false, so a null name reaches the A4 fallback.
		for (SizeEnum type : SizeEnum.values()) {
			if (type.toString().equals(name)) {
				return type;
			}
		}
		return SizeEnum.A4;
	}
}
