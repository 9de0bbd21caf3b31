/*
 * Defines a resizable, filled black rectangle mark whose width and height are Value objects in
 * points, defaulting to 5 mm each. The two sizes are persisted as Width and Height child elements,
 * copied through the CopyHelper, and captured in a size snapshot for undo. Drawing goes through an
 * inner element view that reads the current local size on every paint.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.Resizable;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * 矩形标记类
 */
public class RectangleMark extends BaseMark implements Resizable
{

	public static final String TAG_NAME = "RectangleMark";

	@ImplementsInterface
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	/**
	 * 标记的宽(pt)
	 */
	protected Value width = new FixedValue(UnitValue.mmValue(5.0F).toPtValue());

	/**
	 * 标记的高(pt)
	 */
	protected Value height = new FixedValue(UnitValue.mmValue(5.0F).toPtValue());

	@Override
	public void loadFromElement(Element element, LoadHelper helper)
	{
		super.loadFromElement(element, helper);

		// Both sizes are replaced with whatever the helper loads for the Width and Height
		// children, with no fallback to the 5 mm defaults here.
		width = helper.loadValueFromChildElement(element, "Width");
		height = helper.loadValueFromChildElement(element, "Height");
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper)
	{
		super.saveToElement(element, helper);

		element.appendChild(helper.createValueElement(width, "Width"));
		element.appendChild(helper.createValueElement(height, "Height"));
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper)
	{
		// obj must be a RectangleMark. The superclass copies its own state first, then each size
		// Value goes through the helper.
		super.copyTo(obj, helper);

		RectangleMark mark = (RectangleMark) obj;
		mark.width = (Value) helper.copy(width);
		mark.height = (Value) helper.copy(height);
	}

	/**
	 * @return the width
	 */
	public Value getWidth()
	{
		return width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(Value width)
	{
		this.width = width;
	}

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(float width)
	{
		// The float is taken as points, matching the field comments, and wrapped in a FixedValue;
		// for example setWidth(20f) makes getLocalWidth return 20.
		this.setWidth(new FixedValue(width));
	}

	/**
	 * @return the height
	 */
	public Value getHeight()
	{
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(Value height)
	{
		this.height = height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(float height)
	{
		this.setHeight(new FixedValue(height));
	}

	@ImplementsInterface
	public boolean canResizeBothDirectionAtSameTime()
	{
		return true;
	}

	@Override
	public ElementView createElementView(Side side)
	{
		return new RectangleMarkElementView(side);
	}

	@Override
	public float getLocalWidth()
	{
		// Evaluated from the Value on each call rather than stored as a number.
		return this.getWidth().getValue();
	}

	@Override
	public float getLocalHeight()
	{
		return this.getHeight().getValue();
	}

	@Override
	public String getTypeDisplayName()
	{
		return R.GANGING_MARK_RECTANGLE;
	}

	@Override
	public Snapshot createSnapshot()
	{
		// Wraps the superclass snapshot as the parent, so the chain also carries the superclasses'
		// state.
		return new RectangleMarkSnapshot(this, super.createSnapshot());
	}

	@ImplementsInterface
	public SizeSnapshot createSizeSnapshot()
	{
		// The cast holds only because createSnapshot returns a RectangleMarkSnapshot, which
		// extends SizeSnapshot. A subclass overriding createSnapshot must keep returning a
		// SizeSnapshot, or this throws ClassCastException.
		return (SizeSnapshot) this.createSnapshot();
	}

	private class RectangleMarkElementView extends ElementView
	{
		public RectangleMarkElementView(Side side)
		{
			super(RectangleMark.this, side);
		}

		@Override
		public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting)
		{
			// Hidden marks draw nothing.
			if (RectangleMark.this.hidden)
				return;

			float width = RectangleMark.this.getLocalWidth();
			float height = RectangleMark.this.getLocalHeight();

			// blackOnly selects the mono black paint instead of CMYK_BLACK.
			Paint paint = RectangleMark.this.blackOnly ? CMYKColor.CMYK_BLACK_MONO : CMYKColor.CMYK_BLACK;
			g2d.setPaint(paint);
			// Fills from the local origin with the current width and height; no outline is drawn.
			g2d.fill(new Rectangle2D.Float(0, 0, width, height));
		}
	}
}
