/*
 * Names nine points of a rectangle: the four corners, the four edge midpoints and the centre.
 * Their values run from 0 to 8 row by row, starting at the top left. getLocation turns a point
 * into coordinates with the top edge at the rectangle's maximum y. getOffset subtracts two such
 * locations. Mirroring, the opposite corner and quarter-turn rotation each map a point to another
 * point.
 */
package com.galvovex.elecroc.impostpl.template;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 标记（边、角、中心点）相对于矩形的位置的枚举。
 * 
 * 
 */
public enum ReferencePoint {
	/**
	 * 左上角。
	 */
	TOP_LEFT(0),
	/**
	 * 上边的中心点。
	 */
	TOP_CENTER(1),
	/**
	 * 右上角。
	 */
	TOP_RIGHT(2),
	/**
	 * 左边的中心点。
	 */
	CENTER_LEFT(3),
	/**
	 * 矩形的中心点。
	 */
	CENTER(4),
	/**
	 * 右边的中心点。
	 */
	CENTER_RIGHT(5),
	/**
	 * 左下角。
	 */
	BOTTOM_LEFT(6),
	/**
	 * 下边的中心点。
	 */
	BOTTOM_CENTER(7),
	/**
	 * 右下角。
	 */
	BOTTOM_RIGHT(8);
	
	/**
	 * Linear scan over the constants; a value outside 0 to 8, such as 9, returns null.
	 */
	public static ReferencePoint findByValue(int positionValue) {
		for (ReferencePoint pos : ReferencePoint.values()) {
			if (pos.positionValue == positionValue)
				return pos;
		}
		return null;
	}
	
	private int positionValue;

	private ReferencePoint(int positionValue) {
		this.positionValue = positionValue;
	}
	
	public int getPositionValue() {
		return positionValue;
	}

	public boolean isTopRow() {
		return this == TOP_LEFT || this == TOP_CENTER || this == TOP_RIGHT;
	}

	public boolean isBottomRow() {
		return this == BOTTOM_LEFT || this == BOTTOM_CENTER
				|| this == BOTTOM_RIGHT;
	}

	public boolean isLeftColumn() {
		return this == BOTTOM_LEFT || this == CENTER_LEFT
				|| this == TOP_LEFT;
	}

	public boolean isRightColumn() {
		return this == BOTTOM_RIGHT || this == CENTER_RIGHT
				|| this == TOP_RIGHT;
	}
	
	public boolean isCenterRow() {
		return this == CENTER_LEFT || this == CENTER || this == CENTER_RIGHT;
	}
	
	public boolean isCenterColumn() {
		return this == TOP_CENTER || this == CENTER || this == BOTTOM_CENTER;
	}
	
	/**
	 * 获得标记在矩形rect中所在的位置。
	 */
	public Point2D getLocation(Rectangle2D rect) {
		// Top points use getMaxY and bottom points use getY, so y grows upward; for rect
		// (0,0,10,20), TOP_LEFT is (0,20) and CENTER is (5,10).
		switch (this) {
		case TOP_LEFT:
			return new Point2D.Double(rect.getX(), rect.getMaxY());
		case TOP_CENTER:
			return new Point2D.Double(rect.getCenterX(), rect.getMaxY());
		case TOP_RIGHT:
			return new Point2D.Double(rect.getMaxX(), rect.getMaxY());
		case CENTER_LEFT:
			return new Point2D.Double(rect.getX(), rect.getCenterY());
		case CENTER:
			return new Point2D.Double(rect.getCenterX(), rect.getCenterY());
		case CENTER_RIGHT:
			return new Point2D.Double(rect.getMaxX(), rect.getCenterY());
		case BOTTOM_LEFT:
			return new Point2D.Double(rect.getX(), rect.getY());
		case BOTTOM_CENTER:
			return new Point2D.Double(rect.getCenterX(), rect.getY());
		case BOTTOM_RIGHT:
			return new Point2D.Double(rect.getMaxX(), rect.getY());
		default:
			return null;
		}
	}
	
	/**
	 * Mirrors left and right; TOP_CENTER, CENTER and BOTTOM_CENTER map to themselves.
	 */
	public ReferencePoint getHorizontalSymmetricalReferencePoint() {
		switch (this) {
		case TOP_LEFT:
			return TOP_RIGHT;
		case TOP_RIGHT:
			return TOP_LEFT;
		case CENTER_LEFT:
			return CENTER_RIGHT;
		case CENTER_RIGHT:
			return CENTER_LEFT;
		case BOTTOM_LEFT:
			return BOTTOM_RIGHT;
		case BOTTOM_RIGHT:
			return BOTTOM_LEFT;
		default:
			return this;
		}
	}
	
	/**
	 * Mirrors top and bottom; CENTER_LEFT, CENTER and CENTER_RIGHT map to themselves.
	 */
	public ReferencePoint getVerticalSymmetricalReferencePoint() {
		switch (this) {
		case TOP_LEFT:
			return BOTTOM_LEFT;
		case TOP_CENTER:
			return BOTTOM_CENTER;
		case TOP_RIGHT:
			return BOTTOM_RIGHT;
		case BOTTOM_LEFT:
			return TOP_LEFT;
		case BOTTOM_CENTER:
			return TOP_CENTER;
		case BOTTOM_RIGHT:
			return TOP_RIGHT;
		default:
			return this;
		}
	}
	
	/**
	 * Defined only for the four corners; edge midpoints and CENTER throw IllegalArgumentException.
	 */
	public ReferencePoint getCaterCorner() {
		switch (this) {
		case TOP_LEFT:
			return BOTTOM_RIGHT;
		case TOP_RIGHT:
			return BOTTOM_LEFT;
		case BOTTOM_LEFT:
			return TOP_RIGHT;
		case BOTTOM_RIGHT:
			return TOP_LEFT;
		default:
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * 将该标记点旋转rotation角度（由clockwise决定顺时针或逆时针旋转），
	 * 并返回旋转后的标记点。
	 * @param rotation 旋转角度
	 * @param clockwise 是否顺时针旋转
	 * @return 旋转后的标记点
	 */
	public ReferencePoint rotate(Rotation rotation, boolean clockwise) {
		// A clockwise turn is rewritten as the counter-clockwise turn that completes a full circle
		// (90 becomes 270), so each recursive call takes the counter-clockwise branch. Any
		// rotation other than R0, R90 and R180 falls into the last else.
		if (clockwise) {
			if (rotation == Rotation.R0)
				return this;
			else if (rotation == Rotation.R90)
				return rotate(Rotation.R270, false);
			else if (rotation == Rotation.R180)
				return rotate(Rotation.R180, false);
			else 
				return rotate(Rotation.R90, false);
		} else {
			// CENTER stays fixed under any rotation.
			if (rotation == Rotation.R0 || this == CENTER)
				return this;
			else if (rotation == Rotation.R90) {
				// A quarter turn counter-clockwise moves each point one position around the rim:
				// top-left to bottom-left, bottom-left to bottom-right, bottom-right to top-right,
				// and top-right to top-left.
				switch (this) {
				case TOP_LEFT:
					return BOTTOM_LEFT;
				case TOP_CENTER:
					return CENTER_LEFT;
				case TOP_RIGHT:
					return TOP_LEFT;
				case CENTER_LEFT:
					return BOTTOM_CENTER;
				case CENTER_RIGHT:
					return TOP_CENTER;
				case BOTTOM_LEFT:
					return BOTTOM_RIGHT;
				case BOTTOM_CENTER:
					return CENTER_RIGHT;
				case BOTTOM_RIGHT:
					return TOP_RIGHT;
				default:	
					return this;
				}
			} else if (rotation == Rotation.R180) {
				// Two quarter turns: TOP_LEFT goes to BOTTOM_LEFT and then to BOTTOM_RIGHT.
				return rotate(Rotation.R90, false).rotate(Rotation.R90, false);
			} else {
				// Three quarter turns: TOP_LEFT goes to BOTTOM_LEFT, then BOTTOM_RIGHT, then
				// TOP_RIGHT.
				return rotate(Rotation.R90, false).rotate(Rotation.R90, false).rotate(
						Rotation.R90, false);
			}
		}
	}
	
	/**
	 * Returns to minus from, narrowed to float; for rect (0,0,10,20), BOTTOM_LEFT to CENTER gives
	 * {5, 10}.
	 */
	public static float[] getOffset(Rectangle2D rect, ReferencePoint from,
			ReferencePoint to) {
		Point2D lp1 = from.getLocation(rect);
		Point2D lp2 = to.getLocation(rect);
		return new float[] { (float) (lp2.getX() - lp1.getX()),
				(float) (lp2.getY() - lp1.getY()) };
	}
	
	/**
	 * These are the same four points that getCaterCorner accepts without throwing.
	 */
	public boolean isCorner() {
		return (this == BOTTOM_LEFT || this == BOTTOM_RIGHT
				|| this == TOP_LEFT || this == TOP_RIGHT);
	}
}
