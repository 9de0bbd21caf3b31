/*
 * Paints a T-shaped registration mark: a horizontal bar across the middle of the box and a stem
 * from its centre down to the bottom edge.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class TMARK extends RegMark {
	public static final String TAG_NAME = "TMARK";

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void paintMark(Graphics2D g2d, float zoomScale) {
		float size = getSize().getValue();

		g2d.setColor(blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);

		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

		Line2D.Float line = new Line2D.Float(0, size / 2, size, size / 2);
		g2d.draw(line);
		
		// With size 8 the bar is (0,4)-(8,4) and the stem is (4,4)-(4,8), which leaves the upper
		// half of the box empty.
		line.setLine(size / 2, size / 2, size / 2, size);
		g2d.draw(line);
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_T;
	}

}
