/*
 * Defines a fold mark drawn as a plus sign inside a square whose side is the length value. The
 * defaults are a 6 mm length and a 0.1 mm pen, both stored in points. Its view paints nothing when
 * hidden. Otherwise it sets the pen and draws one horizontal and one vertical bar through the
 * square's centre.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * 十字折标：放在行列间隔交叉点上的一个十字，边长为 length
 */
public class FoldCross extends FoldMark {

	public static final String TAG_NAME = "FoldCross";

	public FoldCross() {
		length = new FixedValue(UnitValue.mmValue(6.0f).toPtValue());
		lineWidth = new FixedValue(UnitValue.mmValue(0.1f).toPtValue());
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public String getTypeDisplayName() {
		return R.GANGING_MARK_CROSS;
	}

	public float getLocalWidth() {
		return length.getValue();
	}

	public float getLocalHeight() {
		return length.getValue();
	}

	@Override
	public ElementView createElementView(Side side) {
		return new FoldCrossView(side);
	}

	class FoldCrossView extends ElementView {
		public FoldCrossView(Side side) {
			super(FoldCross.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean selected, boolean primary, RenderingSetting setting) {
			if (FoldCross.this.hidden) {
				return;
			}
			// blackOnly selects the mono black constant instead of the other black.
			g2d.setColor(FoldCross.this.blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK);
			Util.setPenWidth(g2d, FoldCross.this.lineWidth.getValue(), zoomScale);
			// Width and height both equal length, so one size serves both lines. With a 17 pt
			// length the bars cross at (8.5, 8.5).
			float size = getLocalWidth();
			g2d.draw(new Line2D.Float(0, size / 2, size, size / 2));
			g2d.draw(new Line2D.Float(size / 2, 0, size / 2, size));
		}
	}
}
