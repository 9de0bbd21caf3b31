/*
 * Builds an anchor line from the combined bounds of a list of sheet elements on one side, not from
 * a single element's view. getReliedShape unions the element bounds. getLineSection places a
 * horizontal or vertical segment on that union, at the row or column picked by the reference
 * point, and stretches it past both ends. getPosition reads the fixed coordinate back off that
 * segment.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

public class RectangleAnchorLine implements AnchorLine
{

	private List<SheetElement> elements;
	private ReferencePoint refPoint;
	private Orientation orientation;
	private Side side;

	public RectangleAnchorLine(List<SheetElement> elements, ReferencePoint refPoint, Orientation orientation, Side side)
	{
		this.elements = elements;
		this.refPoint = refPoint;
		this.orientation = orientation;
		this.side = side;
	}

	@Override
	@ImplementsInterface
	public Orientation getOrientation()
	{
		return this.orientation;
	}

	public Rectangle2D getReliedShape()
	{
		// The first element's bounds seed the union and each later one is merged into it in place;
		// an empty element list leaves the result null.
		Rectangle2D rectUnion = null;
		for (SheetElement element : this.elements)
		{
			Rectangle2D r = element.getElementView(this.side).getBounds();
			if (rectUnion == null)
			{
				rectUnion = r;
			} else
			{
				Rectangle2D.union(rectUnion, r, rectUnion);
			}
		}
		return rectUnion;
	}

	@Override
	@ImplementsInterface
	public Line2D getLineSection()
	{
		Rectangle2D rect = getReliedShape();
		if (this.orientation == Orientation.HORIZONTAL)
		{
			double y = 0;
			double minX = rect.getMinX() - GangingConstants.ANCHOR_LINE_EXPAND;
			double maxX = rect.getMaxX() + GangingConstants.ANCHOR_LINE_EXPAND;
			// 找到关联图形的 refPoint 所在水平方向的具体位置
			if (this.refPoint.isTopRow())
			{
				y = rect.getMaxY();
			} else if (this.refPoint.isCenterRow())
			{
				y = rect.getCenterY();
			} else if (this.refPoint.isBottomRow())
			{
				y = rect.getY();
			}
			return new Line2D.Double(minX, y, maxX, y);
		} else
		{
			double x = 0;
			double minY = rect.getMinY() - GangingConstants.ANCHOR_LINE_EXPAND;
			double maxY = rect.getMaxY() + GangingConstants.ANCHOR_LINE_EXPAND;
			// 找到关联图形的 refPoint 所在垂直方向的具体位置
			if (this.refPoint.isLeftColumn())
			{
				x = rect.getX();
			} else if (this.refPoint.isCenterColumn())
			{
				x = rect.getCenterX();
			} else if (this.refPoint.isRightColumn())
			{
				x = rect.getMaxX();
			}
			return new Line2D.Double(x, minY, x, maxY);
		}
	}

	@Override
	public float getPosition()
	{
		Line2D lineSection = getLineSection();
		// Both endpoints share the fixed coordinate, so the first one is enough.
		if (this.orientation == Orientation.HORIZONTAL)
		{
			return (float) lineSection.getY1();
		} else
		{
			return (float) lineSection.getX1();
		}
	}

	@Override
	@ImplementsInterface
	public Side getSide()
	{
		return side;
	}
}
