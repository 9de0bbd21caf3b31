package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Color;

/**
 * A guide line on the dot image (vertical or horizontal, at an image pixel position); all guide
 * lines share one colour.
 */
public class EditorGuideLine {

	private static Color color = Color.CYAN;

	private final boolean vertical;

	private final int position;

	public EditorGuideLine(boolean vertical, int position) {
		this.vertical = vertical;
		this.position = position;
	}

	public static Color getColor() {
		return color;
	}

	public static void setColor(Color newColor) {
		color = newColor;
	}

	public boolean isVertical() {
		return vertical;
	}

	public int getPosition() {
		return position;
	}
}
