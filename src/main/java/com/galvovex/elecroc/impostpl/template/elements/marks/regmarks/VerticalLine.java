/*
 * Draws a line mark that runs vertically: its local width is the line width and its height is the
 * mark's size, and paintMark strokes a single segment down the middle of that box. Each side gets
 * a VerticalLineView, which paints the mark unless it is hidden and offers resize handles at the
 * top and bottom centers.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 竖线标记：与线标记相同，只是沿垂直方向
 */
public class VerticalLine extends Line {
	public static final String TAG_NAME = "VerticalLine";

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_VERTICALLINE;
	}

	@Override
	public void paintMark(Graphics2D g2d, float zoomScale) {
		g2d.setColor(color);
		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);
		// The segment runs from y = 0 to the size at x = w / 2, so a mark 0.5 wide and 10 long is
		// drawn from (0.25, 0) to (0.25, 10), centered in its box.
		float w = getLocalWidth();
		g2d.draw(new Line2D.Float(w / 2, 0, w / 2, getSize().getValue()));
	}

	@Override
	public float getLocalWidth() {
		return getLocalLineWidth();
	}

	@Override
	public float getLocalHeight() {
		return getSize().getValue();
	}

	@Override
	public ElementView createElementView(Side side) {
		return new VerticalLineView(side);
	}

	private class VerticalLineView extends ElementView {
		public VerticalLineView(Side side) {
			super(VerticalLine.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isPrimary, boolean paintForBack,
				RenderingSetting renderingSetting) {
			if (!hidden) {
				VerticalLine.this.paintMark(g2d, zoomScale);
			}
		}

		@Override
		protected List<Handle> createHandles() {
			List<Handle> list = new ArrayList<Handle>();
			// Handles sit only on the top and bottom centers, so dragging them changes the length
			// and not the width.
			list.add(new Handle(this, ReferencePoint.TOP_CENTER));
			list.add(new Handle(this, ReferencePoint.BOTTOM_CENTER));
			return list;
		}
	}
}
