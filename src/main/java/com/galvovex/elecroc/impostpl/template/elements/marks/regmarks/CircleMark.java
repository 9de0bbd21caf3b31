/*
 * Paints a registration mark made of a circle inscribed in the box and a cross through its centre.
 * It uses CMYK_BLACK_MONO when blackOnly is set and CMYK_BLACK otherwise.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class CircleMark extends RegMark {
	public static final String TAG_NAME = "CircleMark";

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void paintMark(Graphics2D g2d, float zoomScale) {
		float size = getSize().getValue();

		Rectangle2D.Float rect = new Rectangle2D.Float(0, 0, size, size);

		g2d.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);

		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

		// The ellipse fills the full size×size box, so a 6 mm mark gets a 6 mm circle that touches
		// the cross ends.
		g2d.draw(new Ellipse2D.Float(0, 0, size, size));
		drawCrossMark(g2d, zoomScale, rect);
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_INTERNAL;
	}

}
