/*
 * Lists the standard page sizes in points, and finds the one matching a page's size in either
 * orientation. CUSTOM has zero size and is never matched; getPreset returns it when nothing else
 * fits.
 */
package com.galvovex.elecroc.common.components;

/**
 * Standard page sizes in points (portrait); CUSTOM stands for any other size.
 */
public enum PageFormatPreset {
	A3("A3", 841.8898, 1190.5511),
	A4("A4", 595.2756, 841.8898),
	A5("A5", 419.5276, 595.2756),
	LETTER("Letter", 612, 792),
	LEGAL("Legal", 612, 1008),
	CUSTOM("Custom", 0, 0);

	/**
	 * Half a point absorbs rounding, as in the millimetre-based A sizes.
	 */
	private static final double TOLERANCE = 0.5;

	private final String name;
	private final double width;
	private final double height;

	private PageFormatPreset(String name, double width, double height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/** The preset whose size the page has in either orientation, else CUSTOM. */
	public static PageFormatPreset getPreset(PageDefinition page) {
		double w = page.getPageSize().getWidth();
		double h = page.getPageSize().getHeight();
		for (PageFormatPreset preset : values()) {
			// Presets are tried in declaration order. A landscape A4 page of 841.9 by 595.3
			// matches A4 through the swapped check.
			if (preset != CUSTOM && (matches(preset, w, h) || matches(preset, h, w))) {
				return preset;
			}
		}
		return CUSTOM;
	}

	private static boolean matches(PageFormatPreset preset, double w, double h) {
		return Math.abs(preset.width - w) < TOLERANCE && Math.abs(preset.height - h) < TOLERANCE;
	}

	@Override
	public String toString() {
		return name;
	}
}
