/*
 * Handles mouse events before JTree's own handling. A press on a row goes to JTree as usual. A
 * press on empty space is held back and takes focus. Drags that follow build a rectangle from the
 * press point that selects every row it touches, and paintComponent draws this rectangle
 * translucent. When the mouse is released, a click without a drag clears the selection, except
 * when KeyboardUtil.isShowPopup is true for the event; a release after a drag is not passed on to
 * JTree.
 */
package com.galvovex.elecroc.common.widget.components;

import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JTree;

/**
 * Tree whose rows can also be selected by dragging a rectangle from empty space, as AreaSelectionList
 * does for lists; a click on empty space clears the selection.
 */
public class AreaSelectionTree extends JTree
{
	private static final long serialVersionUID = 1L;

	/** true when the last press missed every row */
	private boolean pressedOnEmptyArea = true;

	/**
	 * Non-null only between a press and its release.
	 */
	private Point pressedPoint;

	/**
	 * Stays null until the first drag, which is how a plain click is told apart from a drag.
	 */
	private Point draggingPoint;

	@Override
	protected void processMouseEvent(MouseEvent e)
	{
		boolean proceed = true;
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
		{
			pressedPoint = e.getPoint();
			draggingPoint = null;
			pressedOnEmptyArea = getRowForLocation(e.getX(), e.getY()) == -1;
			if (pressedOnEmptyArea)
			{
				requestFocusInWindow();
				// The press is not passed on, so JTree starts no selection of its own.
				proceed = false;
			}
		}
		else if (e.getID() == MouseEvent.MOUSE_RELEASED)
		{
			if (pressedOnEmptyArea)
			{
				if (draggingPoint == null && !KeyboardUtil.isShowPopup(e))
				{
					clearSelection();
				}
				// Only the release of a plain click reaches JTree.
				proceed = draggingPoint == null;
			}
			pressedPoint = null;
			draggingPoint = null;
			// Repainting after the points are cleared erases the drag rectangle.
			repaint();
		}
		if (proceed)
		{
			super.processMouseEvent(e);
		}
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e)
	{
		// Drags that began on a row fall through to JTree's normal handling.
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && pressedOnEmptyArea && pressedPoint != null)
		{
			draggingPoint = e.getPoint();
			Rectangle rect = new Rectangle();
			// setFrameFromDiagonal orders the corners, so dragging up or left works too.
			rect.setFrameFromDiagonal(pressedPoint, draggingPoint);
			updateTreeSelection(rect);
			repaint();
			return;
		}
		super.processMouseMotionEvent(e);
	}

	/**
	 * Selects the rows whose bounds the rectangle touches.
	 */
	private void updateTreeSelection(Rectangle rect)
	{
		// The selection is rebuilt from scratch on each drag, so rows the rectangle no longer
		// touches are deselected.
		clearSelection();
		int rowCount = getRowCount();
		for (int i = 0; i < rowCount; i++)
		{
			Rectangle rowRect = getRowBounds(i);
			if (rowRect != null && rowRect.intersects(rect))
			{
				addSelectionRow(i);
			}
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (pressedPoint != null && draggingPoint != null)
		{
			// A copy is drawn on, so changes UIUtil makes to the graphics do not reach the
			// caller's context.
			Graphics2D g2d = (Graphics2D) g.create();
			Rectangle2D r = new Rectangle2D.Double();
			r.setFrameFromDiagonal(pressedPoint, draggingPoint);
			UIUtil.drawTranslucentShape(g2d, r);
			g2d.dispose();
		}
	}
}
