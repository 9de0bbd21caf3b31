package com.galvovex.elecroc.lookandfeel;

import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalBorders;

/**
 * Borders of the look and feel, taken from the Metal borders it is based on.
 */
public class ElecrocBorders {

	private static Border rolloverMarginBorder;

	private ElecrocBorders() {
	}

	/** Button border plus the button's margin. */
	public static Border getMarginBorder() {
		return MetalBorders.getButtonBorder();
	}

	/** Border shown on rollover only, plus the button's margin (tool bar buttons). */
	public static Border getRolloverMarginBorder() {
		if (rolloverMarginBorder == null) {
			rolloverMarginBorder = new BorderUIResource.CompoundBorderUIResource(
					new MetalBorders.RolloverButtonBorder(), new BasicBorders.MarginBorder());
		}
		return rolloverMarginBorder;
	}
}
