/*
 * Paints a registration mark with an outlined circle and a full cross in black, a filled disc at
 * the centre, and a white cross drawn across the disc.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class SolidMark extends RegMark {
	public static final String TAG_NAME = "SolidMark";

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void paintMark(Graphics2D g2d, float zoomScale) {
		float size = getSize().getValue();

		// r0 is the disc's top-left offset and r its diameter: with size 10, r0 is 3 and r is 4,
		// so the disc spans 3 to 7 around the centre 5.
		float r0 = size / 2 - size / 5;
		float r = size / 5 * 2;
		Rectangle2D.Float rect = new Rectangle2D.Float(0, 0, size, size);
		Ellipse2D.Float solidCircle = new Ellipse2D.Float(r0, r0, r, r);

		g2d.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);

		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

		g2d.draw(new Ellipse2D.Float(size / 4, size / 4, size / 2, size / 2));
		drawCrossMark(g2d, zoomScale, rect);

		g2d.setPaint(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
		g2d.fill(solidCircle);

		g2d.setColor(CMYKColor.CMYK_WHITE);
		// These lines are drawn after the fill so the white cross shows on the disc, which has
		// covered the black cross there.
		g2d.draw(new Line2D.Float(r0, size / 2, r0 + r, size / 2));
		g2d.draw(new Line2D.Float(size / 2, r0, size / 2, r0 + r));
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_SOLID;
	}

}
