/*
 * Paints a registration mark made of a small centred circle over a cross that spans the whole box,
 * stroked in one black.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class HollowCircle extends RegMark {
	public static final String TAG_NAME = "HollowCircle";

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

		// The diameter is half the side and the circle is centred: with size 8 it runs from 2 to 6
		// on each axis, so the cross arms reach past it.
		g2d.draw(new Ellipse2D.Float(size / 4, size / 4, size / 2, size / 2));
		drawCrossMark(g2d, zoomScale, rect);
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_EXTERNAL;
	}

}
