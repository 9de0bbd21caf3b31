/*
 * Paints a square registration mark whose black cross spans the whole box and turns white where it
 * crosses a filled black centre square.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class AntiCross extends RegMark {
	public static final String TAG_NAME = "AntiCross";

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void paintMark(Graphics2D g2d, float zoomScale) {
		float size = getSize().getValue();

		Rectangle2D.Float rect = new Rectangle2D.Float(0, 0, size, size);
		// The centre square is half the side, so with size 8 it covers 2 to 6 on both axes.
		Rectangle2D.Float innerRect = new Rectangle2D.Float(size / 4, size / 4, size / 2, size / 2);

		g2d.setPaint(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
		g2d.fill(innerRect);

		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

		g2d.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
		drawCrossMark(g2d, zoomScale, rect);

		// This runs after the black cross so that the white overwrites the cross only inside the
		// filled square.
		g2d.setColor(CMYKColor.CMYK_WHITE);
		drawCrossMark(g2d, zoomScale, innerRect);
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_CROSSREVERSE;
	}

}
