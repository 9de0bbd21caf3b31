/*
 * Defines a short straight mark positioned by one reference point. That point is used as both the
 * parent and the element anchor, and the mark is frozen on construction. Its orientation is not
 * stored but follows from the parent anchor's row, so width and height swap between length and
 * line width. Length and line width are read from and written to child elements, copied through
 * the copy helper, and held by a snapshot for restore.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import org.w3c.dom.Element;

/**
 * 中线标记：纸张某边中点上垂直于该边、向内的一条短线
 */
public class CentralMark extends Mark implements BottomSheetElement {
	public static final String TAG_NAME = "CentralMark";

	public static final UnitValue DEFAULT_LENGTH = UnitValue.mmValue(5.0f);
	public static final UnitValue DEFAULT_LINEWIDTH = UnitValue.mmValue(0.1f);

	private Value length = new FixedValue(DEFAULT_LENGTH.toPtValue());
	private Value lineWidth = new FixedValue(DEFAULT_LINEWIDTH.toPtValue());

	public CentralMark() {
		// The default constructor anchors at top centre, which gives a vertical mark.
		this(ReferencePoint.TOP_CENTER);
	}

	public CentralMark(ReferencePoint refPoint) {
		setParentAnchorPoint(refPoint);
		setElementAnchorPoint(refPoint);
		setLockState(LockState.FROZEN);
	}

	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	public String getTypeDisplayName() {
		return R.GANGING_MARK_CENTRAL;
	}

	@Override
	public void loadFromElement(Element xmlElement, LoadHelper loadHelper) {
		super.loadFromElement(xmlElement, loadHelper);
		length = loadHelper.loadValueFromChildElement(xmlElement, "Length");
		lineWidth = loadHelper.loadValueFromChildElement(xmlElement, "LineWidth");
	}

	@Override
	public void saveToElement(Element xmlElement, SaveHelper saveHelper) {
		super.saveToElement(xmlElement, saveHelper);
		xmlElement.appendChild(saveHelper.createValueElement(length, "Length"));
		xmlElement.appendChild(saveHelper.createValueElement(lineWidth, "LineWidth"));
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		CentralMark copied = (CentralMark) obj;
		copied.length = (Value) helper.copy(length);
		copied.lineWidth = (Value) helper.copy(lineWidth);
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

	/**
	 * 在上下两边时为竖线，在左右两边时为横线
	 */
	private boolean isVertical() {
		ReferencePoint p = getParentAnchorPoint();
		// Anchors on the top or bottom row give a vertical line. Any other row, such as left
		// centre or right centre, gives a horizontal one.
		return p.isTopRow() || p.isBottomRow();
	}

	@Override
	public float getLocalWidth() {
		// At top centre, the 5 mm (about 14.2 pt) length and 0.1 mm (about 0.28 pt) line width
		// give a box 0.28 wide and 14.2 high. At left centre the box is 14.2 wide and 0.28 high.
		return isVertical() ? lineWidth.getValue() : length.getValue();
	}

	@Override
	public float getLocalHeight() {
		return isVertical() ? length.getValue() : lineWidth.getValue();
	}

	@Override
	public Snapshot createSnapshot() {
		return new CentralMarkSnapshot(this, super.createSnapshot());
	}

	@Override
	public ElementView createElementView(Side side) {
		return new CentralMarkView(side);
	}

	private static class CentralMarkSnapshot extends Snapshot {
		private Value length;
		private Value lineWidth;

		public CentralMarkSnapshot(CentralMark mark, Snapshot parent) {
			super(parent);
			// Only the value references are kept, so restoring puts back the same Value objects
			// the mark held when the snapshot was made.
			length = mark.length;
			lineWidth = mark.lineWidth;
		}

		@Override
		protected void restoreState(Object target) {
			CentralMark mark = (CentralMark) target;
			mark.length = length;
			mark.lineWidth = lineWidth;
		}
	}

	class CentralMarkView extends ElementView {
		public CentralMarkView(Side side) {
			super(CentralMark.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean selected, boolean primary, RenderingSetting setting) {
			// The line width serves both as the pen width and as the box's thin side.
			Util.setPenWidth(g2d, lineWidth.getValue(), zoomScale);
			g2d.setColor(CMYKColor.CMYK_BLACK);
			float w = getLocalWidth();
			float h = getLocalHeight();
			// The line runs through the middle of the thin side and spans the long side, so its
			// stroke is centred in the box.
			if (isVertical()) {
				g2d.draw(new Line2D.Float(w / 2, 0, w / 2, h));
			} else {
				g2d.draw(new Line2D.Float(0, h / 2, w, h / 2));
			}
		}
	}
}
