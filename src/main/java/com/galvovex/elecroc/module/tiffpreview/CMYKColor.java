package com.galvovex.elecroc.module.tiffpreview;

import java.awt.Color;

/**
 * A spot colour of the previewed film as C, M, Y, K percents (0 to 100).
 */
public class CMYKColor {

	private int c;
	private int m;
	private int y;
	private int k;

	public CMYKColor(int c, int m, int y, int k) {
		this.c = c;
		this.m = m;
		this.y = y;
		this.k = k;
	}

	public int getC() {
		return c;
	}

	public int getM() {
		return m;
	}

	public int getY() {
		return y;
	}

	public int getK() {
		return k;
	}

	/** The screen colour of the ink, e.g. for a swatch. */
	public Color toColor() {
		float kf = 1f - k / 100f;
		return new Color(Math.round(255 * (1f - c / 100f) * kf), Math.round(255 * (1f - m / 100f) * kf),
				Math.round(255 * (1f - y / 100f) * kf));
	}
}
