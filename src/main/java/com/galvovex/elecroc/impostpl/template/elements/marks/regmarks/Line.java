/*
 * Registration mark drawn as one horizontal line whose colour is stored and serialized with the
 * mark instead of following blackOnly. Its view is as wide as the size value and as tall as the
 * line width, but never shorter than a 3 mm minimum. The line is drawn at half that height.
 * Handles exist only at the left and right midpoints. The colour round-trips through the Color and
 * IsCustomColor attributes.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.CustomCMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Line extends RegMark {
	public static final String TAG_NAME = "Line";

	/**
	 * The colour starts as CMYK_BLACK and is replaced on load or through setColor.
	 */
	protected CMYKColor color = CMYKColor.CMYK_BLACK;

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public String getTypeDisplayName() {
		return R.GANGING_MARK_LINE;
	}

	@Override
	public void paintMark(Graphics2D g2d, float zoomScale) {
		float size = getSize().getValue();

		g2d.setColor(color);

		Util.setPenWidth(g2d, getLineWidth().getValue(), zoomScale);

		float h = getLocalHeight();
		// Drawing at half the view height centres the stroke vertically in the box that
		// getLocalHeight reports.
		g2d.draw(new Line2D.Float(0, h / 2, size, h / 2));
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);

		// The flag written by saveToElement picks the colour class on load; a custom colour takes
		// the first four array entries as its components.
		boolean isCustomColor = XMLUtil.parseBooleanValue(element, "IsCustomColor", false);
		float[] colorArray = XMLUtil.parseFloatValueArray(element, "Color");
		if (isCustomColor) {
			this.color = new CustomCMYKColor(colorArray[0], colorArray[1], colorArray[2], colorArray[3]);
		} else {
			this.color = new CMYKColor(colorArray);
		}

	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);

		XMLUtil.setAttribute(element, "Color", this.color.getColorArray());
		XMLUtil.setAttributeT_F(element, "IsCustomColor", this.color instanceof CustomCMYKColor);
	}

	public CMYKColor getColor() {
		return color;
	}

	public void setColor(CMYKColor color) {
		this.color = color;
	}

	public Snapshot createSnapshot() {
		// This wraps the snapshot from RegMark; RegMark.createSizeSnapshot casts whatever this
		// returns to SizeSnapshot.
		return new LineSnapshot(this, super.createSnapshot());
	}

	@Override
	public float getLocalHeight() {
		return getLocalLineWidth();
	}

	/**
	 * The 3 mm minimum height, converted once into the point values that the other sizes also use.
	 */
	private static final float DEFAULT_HEIGHT = new UnitValue(3, UnitEnum.MM).toPtValue();

	protected float getLocalLineWidth() {
		float lineWidth = getLineWidth().getValue();
		// Returns the larger of the line width and the minimum; equal values return the minimum,
		// which is the same number. A 0.1 mm width gives 3 mm, and a 5 mm width gives 5 mm.
		if (lineWidth - DEFAULT_HEIGHT > 0) {
			return lineWidth;
		} else {
			return DEFAULT_HEIGHT;
		}
	}

	public ElementView createElementView(Side side) {
		return this.new LineView(side);
	}

	private class LineView extends ElementView {
		public LineView(Side side) {
			super(Line.this, side);
		}

		public float getHeight() {
			return Line.this.getLocalHeight();
		}

		public float getWidth() {
			return Line.this.getSize().getValue();
		}

		public void paintLocal(Graphics2D g2dCalTrapping, float tileScale, boolean isPrimary, boolean paintForBack,
				RenderingSetting renderingSetting) {
			// A hidden line keeps its view and handles but paints nothing, as other marks do.
			if (!hidden) {
				Line.this.paintMark(g2dCalTrapping, tileScale);
			}
		}

		@Override
		/**
		 * 自定义控制点
		 */
		protected List<Handle> createHandles() {
			// Only the two side midpoints get handles, unlike the four that RegMark's view offers.
			ReferencePoint[] refPnts = { ReferencePoint.CENTER_LEFT, ReferencePoint.CENTER_RIGHT };

			List<Handle> list = new ArrayList<Handle>();
			for (ReferencePoint p : refPnts) {
				Handle h = new Handle(this, p);
				list.add(h);
			}
			return list;
		}
	}

}
