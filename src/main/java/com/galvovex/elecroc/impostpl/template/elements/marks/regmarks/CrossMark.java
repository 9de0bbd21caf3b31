/*
 * Paints the plainest registration mark: one horizontal and one vertical line crossing at the
 * centre of the size×size box. The lines are stroked at the mark's line width scaled by zoomScale,
 * in CMYK_BLACK_MONO when blackOnly is set and CMYK_BLACK otherwise.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class CrossMark extends RegMark {
	public static final String TAG_NAME = "CrossMark";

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

		drawCrossMark(g2d, zoomScale, rect);
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_CROSS;
	}

}
