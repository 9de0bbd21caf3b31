package com.galvovex.elecroc.common.widget;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * Transform helpers of the image views.
 */
public class TransformUtil
{
	/**
	 * Maps a point back through the inverse of the transform; a transform without inverse leaves
	 * a copy of the point.
	 */
	public static Point2D reverseTransformPoint(AffineTransform transform, Point2D p)
	{
		try
		{
			return transform.inverseTransform(p, null);
		}
		catch (NoninvertibleTransformException e)
		{
			return new Point2D.Double(p.getX(), p.getY());
		}
	}
}
