package com.galvovex.elecroc.common.util;

/**
 * What a page painter needs besides the Graphics: the scale from points to pixels.
 */
public class GraphicsContext {

	private final double scaleFactor;

	public GraphicsContext(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}
}
