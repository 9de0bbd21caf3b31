/*
 * Holds a mutable width and height as doubles, so Dimension2D code can use sizes finer than whole
 * pixels. Equality compares both values exactly, and the hash mixes their bit patterns.
 */
package com.galvovex.elecroc.common.util;

import java.awt.geom.Dimension2D;

/**
 * A width and a height in double precision.
 */
public class DoubleDimension extends Dimension2D {

	private double width;
	private double height;

	public DoubleDimension(double width, double height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object obj) {
		// Only another DoubleDimension can be equal. A different Dimension2D subclass of the same
		// size is not.
		if (!(obj instanceof DoubleDimension)) {
			return false;
		}
		DoubleDimension d = (DoubleDimension) obj;
		return width == d.width && height == d.height;
	}

	@Override
	public int hashCode() {
		// Computes 31 times the width's bits plus the height's bits, then XORs the high 32 bits
		// into the low 32 bits.
		long bits = Double.doubleToLongBits(width) * 31 + Double.doubleToLongBits(height);
		return (int) (bits ^ (bits >>> 32));
	}

	@Override
	public String toString() {
		return getClass().getName() + "[width=" + width + ",height=" + height + "]";
	}
}
