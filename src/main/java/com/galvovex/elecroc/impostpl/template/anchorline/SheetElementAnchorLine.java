/*
 * Gives a guide-line sheet element its view and makes that view act as an anchor line. The
 * orientation is the element's local one, flipped when the rotation up to the root is not
 * horizontal. The line section, position and painting are all read from the view's own bounds and
 * coordinates.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class SheetElementAnchorLine extends ElementView implements AnchorLine
{
	public SheetElementAnchorLine(SheetElementAnchorLinePair element, Side side)
	{
		super(element, side);
	}

	public SheetElementAnchorLinePair getSheetElement()
	{
		return (SheetElementAnchorLinePair) super.getSheetElement();
	}

	@Override
	public void paintLocal(Graphics2D g2d, float zoomScale, boolean isSelected, boolean isPrimary, RenderingSetting renderingSetting)
	{
		// Nothing is drawn unless the guideline-visible rendering setting is on; the rectangle is
		// drawn at the view's local origin with the view's own width and height.
		if (renderingSetting.getBoolean(RSKey.GUIDELINE_VISIBLE))
		{
			g2d.setColor(renderingSetting.getColor(RSKey.GUIDELINE_COLOR));
			g2d.draw(new Rectangle2D.Float(0, 0, getWidth(), getHeight()));
		}
	}

	@Override
	@ImplementsInterface
	public Orientation getOrientation()
	{
		Rotation r = this.getRotationRelativeToRoot();
		SheetElementAnchorLinePair element = this.getSheetElement();
		Orientation localOrientation = element.getLocalOrientation();
		// A rotation that is not horizontal swaps the two orientations, so a locally horizontal
		// line on a turned parent counts as vertical in the workspace.
		if (r.isHorizontal())
		{
			return localOrientation;
		} else
		{
			return localOrientation == Orientation.HORIZONTAL ? Orientation.VERTICAL : Orientation.HORIZONTAL;
		}
	}

	@Override
	@ImplementsInterface
	public Line2D getLineSection()
	{
		Rectangle2D bounds = getBounds();
		// The segment follows the top edge of the bounds (their Y) for horizontal lines and the
		// left edge (their X) for vertical ones, matching what getPosition returns.
		if (getOrientation() == Orientation.HORIZONTAL)
		{
			return new Line2D.Double(bounds.getMinX(), bounds.getY(), bounds.getMaxX(), bounds.getY());
		} else
		{
			return new Line2D.Double(bounds.getX(), bounds.getMinY(), bounds.getX(), bounds.getMaxY());
		}
	}

	@Override
	@ImplementsInterface
	public float getPosition()
	{
		if (getOrientation() == Orientation.HORIZONTAL)
		{
			return getY();
		} else
		{
			return getX();
		}
	}

	@Override
	public Shape getReliedShape()
	{
		ElementView parentView = getParentView();
		// A view with no parent view has no relied shape and yields null.
		if (parentView != null)
		{
			return parentView.getBounds();
		}
		return null;
	}

}
