/*
 * Defines the guide-line element that hangs off a parent sheet element at one reference point and
 * is offset along a single axis. Its orientation is kept as an XML attribute. It decides which
 * offset holds the given value and which holds zero, and it sizes the line to the parent's width
 * or height plus ANCHOR_LINE_EXPAND at each end. Each side's view is a SheetElementAnchorLine,
 * which turns this local data into a workspace orientation and segment.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;
import com.galvovex.ganging.util.GangingConstants;

import org.w3c.dom.Element;

public class SheetElementAnchorLinePair extends SheetElement
{

	protected Orientation localOrientation;

	public final static String TAG_NAME = "EditorGuideLine";

	/**
	 * Used before loadFromElement; localOrientation stays null until the Orientation attribute is
	 * read.
	 */
	public SheetElementAnchorLinePair()
	{
	}

	@Override
	public String getDefaultElementTagName()
	{
		return TAG_NAME;
	}

	public void loadFromElement(Element element, LoadHelper loadHelper)
	{
		super.loadFromElement(element, loadHelper);
		// Orientation.valueOf throws IllegalArgumentException when the attribute is missing or
		// names no constant.
		localOrientation = Orientation.valueOf(element.getAttribute("Orientation"));
	}

	public void saveToElement(Element element, SaveHelper saveHelper)
	{
		super.saveToElement(element, saveHelper);
		element.setAttribute("Orientation", localOrientation.name());
	}

	/**
	 * @param parentElement
	 * @see SheetElementAnchorLinePair#SheetElementAnchorLinePair(Side, SheetElement,
	 *      ReferencePoint, Orientation, Value)
	 */
	public SheetElementAnchorLinePair(SheetElement parentElement, ReferencePoint refPoint, Orientation localOrientation, Value offset)
	{
		this(Side.FRONT_AND_BACK, parentElement, refPoint, localOrientation, offset);
	}

	@Override
	public String getTypeDisplayName()
	{
		return R.GANGING_GUIDE;
	}

	public SheetElementAnchorLinePair(Side visibleSide, SheetElement parentElement, ReferencePoint refPoint, Orientation localOrientation, Value offset)
	{
		// The four corner reference points are rejected with IllegalArgumentException.
		if (refPoint == ReferencePoint.BOTTOM_LEFT || refPoint == ReferencePoint.BOTTOM_RIGHT || refPoint == ReferencePoint.TOP_LEFT || refPoint == ReferencePoint.TOP_RIGHT)
		{
			throw new IllegalArgumentException();
		}

		// The same reference point is used for parent and element. localOrientation is set before
		// setOffset because setOffset reads it to pick the axis.
		setVisibleSide(visibleSide);
		setParent(parentElement);
		setParentAnchorPoint(refPoint);
		setElementAnchorPoint(refPoint);
		this.localOrientation = localOrientation;
		setOffset(offset);
	}

	public void setLocalOrientation(Orientation localOrientation)
	{
		// Setting the same orientation changes nothing; a real change swaps the X and Y offset
		// values, so the offset moves to the new axis instead of being reset.
		if (this.localOrientation != localOrientation)
		{
			this.localOrientation = localOrientation;
			Value temp = getXOffsetValueObject();
			setXOffsetValueObject(getYOffsetValueObject());
			setYOffsetValueObject(temp);
		}
	}

	public void setOffset(Value offset)
	{
		// A horizontal line can only be shifted up or down, so X gets zero and the value goes to
		// Y; a vertical line is the reverse.
		if (localOrientation == Orientation.HORIZONTAL)
		{
			setXOffsetValueObject(FixedValue.createZero());
			setYOffsetValueObject(offset);
		} else
		{
			setXOffsetValueObject(offset);
			setYOffsetValueObject(FixedValue.createZero());
		}
	}

	public SheetElementAnchorLine getElementView(Side side)
	{
		return (SheetElementAnchorLine) super.getElementView(side);
	}

	public Orientation getLocalOrientation()
	{
		return localOrientation;
	}

	public float getLocalHeight()
	{
		// A horizontal line has zero height; a vertical one spans the parent's height plus
		// ANCHOR_LINE_EXPAND at each end, so a parent 100 high gives 100 plus twice that constant.
		if (localOrientation == Orientation.HORIZONTAL)
		{
			return 0;
		} else
		{
			return getParent().getLocalHeight() + GangingConstants.ANCHOR_LINE_EXPAND * 2;
		}
	}

	public float getLocalWidth()
	{
		// Mirror of getLocalHeight: a horizontal line is as wide as the parent plus twice
		// ANCHOR_LINE_EXPAND, and a vertical one has zero width.
		if (localOrientation == Orientation.HORIZONTAL)
		{
			return getParent().getLocalWidth() + GangingConstants.ANCHOR_LINE_EXPAND * 2;
		} else
		{
			return 0;
		}
	}

	@Override
	public ElementView createElementView(Side side)
	{
		return new SheetElementAnchorLine(this, side);
	}
}
