package com.galvovex.elecroc.common.components;

/**
 * Length units of the page editors, with their size in points (1/72 inch).
 */
public enum Unit2 {
	POINTS("pt", 1d),
	PICA("pc", 12d),
	MM("mm", 72d / 25.4d),
	CM("cm", 72d / 2.54d),
	INCH("inch", 72d);

	private final String label;
	private final double points;

	private Unit2(String label, double points) {
		this.label = label;
		this.points = points;
	}

	/** The value in points expressed in this unit. */
	public double convertFromPoints(double value) {
		return value / points;
	}

	/** The value in this unit expressed in points. */
	public double convertToPoints(double value) {
		return value * points;
	}

	@Override
	public String toString() {
		return label;
	}
}
