/*
 * Lists A and B series paper sizes in millimetres, with width as the long side and height as the
 * short side; toString gives the series name, such as A4.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.components.UnitValue;

/**
 * 标准页面尺寸，宽度为长边
 */
public enum SizeEnum {
	/**
	 * Each size's width equals the height of the size before it. For example, A0's 840 mm short
	 * side is A1's width, and A1's 594 mm short side is A2's width.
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
	B3("B3", UnitValue.mmValue(500f), UnitValue.mmValue(353f)),
	B4("B4", UnitValue.mmValue(353f), UnitValue.mmValue(250f)),
	B5("B5", UnitValue.mmValue(250f), UnitValue.mmValue(176f));

	/**
	 * Holds the same text as the constant's identifier.
	 */
	private String name;

	private UnitValue width;

	private UnitValue height;

	private SizeEnum(String name, UnitValue width, UnitValue height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public UnitValue getWidth() {
		return width;
	}

	public UnitValue getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
