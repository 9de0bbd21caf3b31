/*
 * Represents one grab point of an element view at a ReferencePoint of its bounds; paint and
 * containsPoint build the same shape, so what is drawn is what is hit. The shape keeps a fixed
 * screen size by dividing by zoom, is square when the element can be both resized and moved and
 * round otherwise, and is drawn in red when it is the view's reference point relative to the root.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Handle {
	private static final float HANDLE_SIZE = 5.0F;
	private static final Color PRIMARY_HANDLE_COLOR = new Color(0x34, 0x65,
			0xA4);
	private static final Color EDGE_COLOR = Color.RED.darker();

	private ElementView owner = null;
	private ReferencePoint position = null;

	public Handle(ElementView owner, ReferencePoint position) {
		this.owner = owner;
		this.position = position;
	}

	public ElementView getOwner() {
		return owner;
	}

	public ReferencePoint getPosition() {
		return position;
	}

	public void paint(float zoomScale, boolean isPrimary, Graphics2D g) {
		Point2D loc = position.getLocation(owner.getBounds());
		Shape handleShape = getHandleShape(zoomScale, loc);

		Color handleColor = getHandleColor(isPrimary);
		if (handleColor != null) {
			g.setColor(handleColor);
			g.fill(handleShape);
		}

		Color handleEdgeColor = getHandleEdgeColor(isPrimary);
		if (handleEdgeColor != null) {
			g.setColor(handleEdgeColor);
			g.draw(handleShape);
		}
	}

	private Shape getHandleShape(float zoomScale, Point2D point) {
		// Dividing by zoomScale keeps the handle HANDLE_SIZE wide on screen: at zoom 2 halfSize is
		// 1.25 and the shape is 2.5 units wide.
		double halfSize = HANDLE_SIZE / zoomScale / 2.0;
		double x = 0.0;
		double y = 0.0;

		// A left-column handle ends at the point, a right-column one starts there and a centre one
		// straddles it; rows follow the same rule, with bottom ending and top starting at the
		// point.
		if (position.isLeftColumn()) {
			x = point.getX() - halfSize * 2;
		} else if (position.isCenterColumn()) {
			x = point.getX() - halfSize;
		} else {
			x = point.getX();
		}
		if (position.isBottomRow()) {
			y = point.getY() - halfSize * 2;
		} else if (position.isCenterRow()) {
			y = point.getY() - halfSize;
		} else {
			y = point.getY();
		}

		SheetElement element = owner.getSheetElement();
		if (element.isResizable() && element.isMovable()) {
			return new Rectangle2D.Double(x, y, halfSize * 2, halfSize * 2);
		} else {
			return new Ellipse2D.Double(x, y, halfSize * 2, halfSize * 2);
		}
	}

	public boolean containsPoint(float zoomScale, Point2D p) {
		Point2D handleLoc = position.getLocation(owner.getBounds());
		Shape handleShape = getHandleShape(zoomScale, handleLoc);
		return handleShape.contains(p);
	}

	public String toString() {
		return new StringBuilder(getClass().getName()).append(" owner=").append(
				owner).append(" pos=").append(position).toString();
	}

	private Color getHandleColor(boolean isPrimary) {
		// Enum constants are compared by identity; the root-relative reference point takes
		// precedence over the primary colour.
		if (owner.getReferencePointRelativeToRoot() == position) {
			return Color.RED;
		} else {
			// The primary view's handles are blue, others white.
			if (isPrimary) {
				return PRIMARY_HANDLE_COLOR;
			} else {
				return Color.WHITE;
			}
		}
	}

	private Color getHandleEdgeColor(boolean isPrimary) {
		if (owner.getReferencePointRelativeToRoot() == position) {
			return EDGE_COLOR;
		} else {
			return Color.BLACK;
		}
	}

	/**
	 * Each position maps to the resize cursor pointing its way, and CENTER to a move cursor; any
	 * other value gives null.
	 */
	public Cursor getResizeOperationCursor() {
		switch (position) {
			case TOP_LEFT:
				return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
			case TOP_CENTER:
				return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
			case TOP_RIGHT:
				return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
			case CENTER_LEFT:
				return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
			case CENTER:
				return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
			case CENTER_RIGHT:
				return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
			case BOTTOM_LEFT:
				return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
			case BOTTOM_CENTER:
				return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
			case BOTTOM_RIGHT:
				return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		}
		return null;
	}
}
