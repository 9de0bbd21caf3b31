/*
 * Stores one colorant's name, density and type and exposes them by column index through getValue
 * and setValue. Any index other than 0 or 1 maps to the type, so index 5 reads and writes the type
 * too.
 */
package com.galvovex.elecroc.manager.profile.trap.acc;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/** A colorant of the documents an ACC trap profile is used on: row of the color table (0 name, 1 neutral density, 2 type). */
public class DocumentColor implements Indexable {
	private String colorName;
	private double density;
	/**
	 * When only a name is given, the type stays "Normal" and the density stays 0.0.
	 */
	private String type = "Normal";

	public DocumentColor(String colorName) {
		this.colorName = colorName;
	}

	public DocumentColor(String colorName, double density, String type) {
		this.colorName = colorName;
		this.density = density;
		this.type = type;
	}

	public String getColorName() {
		return colorName;
	}

	public double getDensity() {
		return density;
	}

	public String getType() {
		return type;
	}

	public Object getValue(int index) {
		switch (index) {
		case 0:
			return colorName;
		case 1:
			return Double.valueOf(density);
		default:
			return type;
		}
	}

	/**
	 * A null value is ignored, so a cell cannot be cleared. For index 1 the value must be a
	 * Number, or the cast throws.
	 */
	public void setValue(Object value, int index) {
		if (value == null)
			return;
		if (index == 0)
			colorName = value.toString();
		else if (index == 1)
			density = ((Number) value).doubleValue();
		else
			type = value.toString();
	}

	@Override
	public String toString() {
		return colorName;
	}
}
