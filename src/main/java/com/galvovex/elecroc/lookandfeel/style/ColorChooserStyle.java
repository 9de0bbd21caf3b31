package com.galvovex.elecroc.lookandfeel.style;

/**
 * Style of colour choosers: the plain style values only.
 */
public class ColorChooserStyle extends Style {
	public ColorChooserStyle() {
		styleName = "DefaultColorChooserStyle";
	}
}
