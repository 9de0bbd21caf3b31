/*
 * Paints a solid square that fills the whole size×size box in CMYK_BLACK_MONO or CMYK_BLACK.
 * Nothing is stroked, so the line width has no effect on this mark.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class SquareMark extends RegMark {
	public static final String TAG_NAME = "SquareMark";

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void paintMark(Graphics2D g2d, float zoomScale) {
		float size = getSize().getValue();

		g2d.setPaint(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
		g2d.fill(new Rectangle2D.Float(0, 0, size, size));
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_SQUARE;
	}

}
