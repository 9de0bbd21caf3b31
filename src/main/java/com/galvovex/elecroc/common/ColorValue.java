package com.galvovex.elecroc.common;

import java.awt.Color;

/**
 * A table cell value shown as text and painted in a color.
 */
public class ColorValue {

	private final Object value;
	private final Color color;

	public ColorValue(Object value, Color color) {
		this.value = value;
		this.color = color;
	}

	public Object getValue() {
		return value;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
