/*
 * Base for registration marks drawn in a square box set by one size value and stroked at a line
 * width. Subclasses implement paintMark in local coordinates, with the origin at the box's
 * top-left corner, and RegMarkElementView calls it unless the mark is hidden. Size and line width
 * are read from and written to the Size and LineWidth child elements and pass through the helper
 * in copyTo. Both Resizable setters write the single size, so the box stays square. drawCrossMark
 * is the shared helper that most subclasses use for the centre cross.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.Handle;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.elements.marks.BaseMark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public abstract class RegMark extends BaseMark implements Resizable {
	/**
	 * These defaults, a 6 mm side and a 0.1 mm stroke held as fixed point values, apply until
	 * loadFromElement or a setter replaces them.
	 */
	protected Value size = new FixedValue(new UnitValue(6, UnitEnum.MM).toPtValue());
	protected Value lineWidth = new FixedValue(new UnitValue(0.1f, UnitEnum.MM).toPtValue());

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);

		// Both values are replaced outright from child elements named as saveToElement writes
		// them, after the base class has read its own data.
		this.size = helper.loadValueFromChildElement(element, "Size");
		this.lineWidth = helper.loadValueFromChildElement(element, "LineWidth");

	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);

		element.appendChild(helper.createValueElement(this.size, "Size"));
		element.appendChild(helper.createValueElement(this.lineWidth, "LineWidth"));
	}

	@Override
	public void copyTo(Object res, CopyHelper helper) {
		super.copyTo(res, helper);
		// The cast requires the target to be a RegMark, else a ClassCastException is thrown; each
		// value goes through helper.copy.
		RegMark rm = (RegMark) res;
		rm.size = (Value) helper.copy(this.size);
		rm.lineWidth = (Value) helper.copy(this.lineWidth);
	}

	public void setLineWidth(float lineWidth) {
		setLineWidth(new FixedValue(lineWidth));
	}

	public Value getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Value lineWidth) {
		this.lineWidth = lineWidth;
	}

	public Value getSize() {
		return this.size;
	}

	public void setSize(float size) {
		setSize(new FixedValue(size));
	}

	public void setSize(Value size) {
		this.size = size;
	}

	@Override
	public ElementView createElementView(Side side) {
		return new RegMarkElementView(side);
	}

	public float getLocalWidth() {
		return getSize().getValue();
	}

	public float getLocalHeight() {
		return getSize().getValue();
	}

	abstract public void paintMark(Graphics2D g2d, float zoomScale);

	private class RegMarkElementView extends ElementView {

		public RegMarkElementView(Side side) {
			super(RegMark.this, side);
		}

		public float getHeight() {
			// Width and height both come from the one size value, so this view is always square.
			return RegMark.this.getSize().getValue();
		}

		public float getWidth() {
			return RegMark.this.getSize().getValue();
		}

		@Override
		public void paintLocal(Graphics2D g2dCalTrapping, float tileScale, boolean isPrimary, boolean paintForBack,
				RenderingSetting renderingSetting) {
			if (!hidden) {
				// tileScale is passed on as the zoomScale that paintMark hands to the pen width
				// setting.
				RegMark.this.paintMark(g2dCalTrapping, tileScale);
			}
		}

		/**
		 * 添加拉伸标志点（上、下、左、右中点）
		 */
		protected List<Handle> createHandles() {
			ReferencePoint[] refPnts = {
					ReferencePoint.TOP_CENTER,
					ReferencePoint.BOTTOM_CENTER,
					ReferencePoint.CENTER_LEFT,
					ReferencePoint.CENTER_RIGHT
			};

			List<Handle> list = new ArrayList<Handle>();
			for (ReferencePoint p : refPnts) {
				Handle h = new Handle(this, p);
				list.add(h);
			}
			return list;
		}
	}

	/**
	 * 绘制穿过矩形中心的横线和竖线
	 */
	protected void drawCrossMark(Graphics2D g2d, float zoomScale, Rectangle2D rect) {
		// For a 10×10 rectangle at the origin this draws (0,5)-(10,5) and then (5,0)-(5,10); the
		// single line object is reset only after its first draw.
		Line2D.Double line = new Line2D.Double(rect.getX(), rect.getCenterY(), rect.getMaxX(), rect.getCenterY());
		g2d.draw(line);
		line.setLine(rect.getCenterX(), rect.getY(), rect.getCenterX(), rect.getMaxY());
		g2d.draw(line);
	}

	@Override
	public Snapshot createSnapshot() {
		return new RegMarkSnapshot(this, super.createSnapshot());
	}

	@Override
	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot() {
		// This relies on createSnapshot, including any subclass override, returning a
		// SizeSnapshot; otherwise the cast throws.
		return (SizeSnapshot) createSnapshot();
	}

	@Override
	@ImplementsInterface
	public void setWidth(Value width) {
		// Width and height both set the one size, so resizing in either direction scales the whole
		// square.
		this.size = width;
	}

	@Override
	@ImplementsInterface
	public void setHeight(Value height) {
		this.size = height;
	}

	@Override
	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime() {
		return false;
	}

}
