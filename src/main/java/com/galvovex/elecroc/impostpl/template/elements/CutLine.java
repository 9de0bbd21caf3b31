/*
 * Models a straight cut line on a sheet, either horizontal or vertical. Its length and line width
 * are Value objects that default to 10 mm and 0.1 mm, converted to points. The local bounding box
 * swaps those two values according to direction, and the inner view draws a black line through the
 * middle of that box. Direction is saved as an attribute and the two values as child elements, and
 * loading reads them back from the same layout.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.DieCutting;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Element;

/**
 * 模切线：一条水平或垂直的裁切线
 */
public class CutLine extends SheetElement {
	public static final String TAG_NAME = "CutLine";

	private DieCutting direction = DieCutting.HORIZONTAL;
	private Value length = new FixedValue(UnitValue.mmValue(10f).toPtValue());
	private Value lineWidth = new FixedValue(UnitValue.mmValue(0.1f).toPtValue());

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// valueOf throws IllegalArgumentException when the Direction attribute does not hold a
		// DieCutting constant name.
		direction = DieCutting.valueOf(element.getAttribute("Direction"));
		length = helper.loadValueFromChildElement(element, "Length");
		lineWidth = helper.loadValueFromChildElement(element, "LineWidth");
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		XMLUtil.setAttribute(element, "Direction", direction.name());
		element.appendChild(helper.createValueElement(length, "Length"));
		element.appendChild(helper.createValueElement(lineWidth, "LineWidth"));
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		CutLine copied = (CutLine) obj;
		// The two values are copied through the helper, so the copy does not share them with this
		// line.
		copied.length = (Value) helper.copy(length);
		copied.lineWidth = (Value) helper.copy(lineWidth);
	}

	public DieCutting getDirection() {
		return direction;
	}

	public void setDirection(DieCutting direction) {
		this.direction = direction;
	}

	public Value getLength() {
		return length;
	}

	public void setLength(Value length) {
		this.length = length;
	}

	public Value getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Value lineWidth) {
		this.lineWidth = lineWidth;
	}

	@Override
	public float getLocalWidth() {
		// A horizontal line is as wide as its length and as tall as its line width, and a vertical
		// line swaps the two. Example: the defaults, horizontal, give a width of about 28.35 pt
		// and a height of about 0.28 pt.
		return direction == DieCutting.HORIZONTAL ? length.getValue() : lineWidth.getValue();
	}

	@Override
	public float getLocalHeight() {
		return direction == DieCutting.HORIZONTAL ? lineWidth.getValue() : length.getValue();
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_CROPLINE;
	}

	@Override
	public ElementView createElementView(Side side) {
		return new CutLineView(side);
	}

	private class CutLineView extends ElementView {
		public CutLineView(Side side) {
			super(CutLine.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary,
				RenderingSetting renderingSetting) {
			g2d.setColor(CMYKColor.CMYK_BLACK);
			// The stroke is set from the line width together with the current zoom scale.
			Util.setPenWidth(g2d, lineWidth.getValue(), zoomScale);
			float w = getLocalWidth();
			float h = getLocalHeight();
			// The line runs along the centre of the box: a horizontal line at y = h / 2 across the
			// full width, a vertical line at x = w / 2 down the full height.
			if (direction == DieCutting.HORIZONTAL) {
				g2d.draw(new Line2D.Float(0, h / 2, w, h / 2));
			} else {
				g2d.draw(new Line2D.Float(w / 2, 0, w / 2, h));
			}
		}
	}
}
