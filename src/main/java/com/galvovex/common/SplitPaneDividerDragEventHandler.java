/*
 * Tracks one drag from press to release. mousePressed finds the enclosing JSplitPane and records
 * the press point in its coordinates along with the divider location. mouseDragged moves the
 * divider by the distance travelled along the split axis, and mouseReleased clears both. install
 * and uninstall add and remove this handler as both a mouse and a motion listener.
 */
package com.galvovex.common;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Lets a component (e.g. a view's tool bar) be dragged like the divider of the split pane it lies in.
 */
public class SplitPaneDividerDragEventHandler extends MouseInputAdapter {
	private JSplitPane splitPane;

	private Point pressedPoint;

	private int pressedLocation;

	public void install(JComponent c) {
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
	}

	public void uninstall(JComponent c) {
		c.removeMouseListener(this);
		c.removeMouseMotionListener(this);
	}

	private JSplitPane findSplitPane(MouseEvent e) {
		return (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, e.getComponent());
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		JSplitPane sp = findSplitPane(e);
		// The cursor is left alone while a press is active, so entering a component during a drag
		// does not change it.
		if (sp != null && pressedPoint == null) {
			e.getComponent().setCursor(Cursor.getPredefinedCursor(
					sp.getOrientation() == JSplitPane.VERTICAL_SPLIT ? Cursor.N_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR));
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (pressedPoint == null) {
			e.getComponent().setCursor(null);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		splitPane = findSplitPane(e);
		if (splitPane != null) {
			// The point is converted to split pane coordinates because the component can move with
			// the divider, and its own coordinates would shift under the mouse.
			pressedPoint = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), splitPane);
			pressedLocation = splitPane.getDividerLocation();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (splitPane == null || pressedPoint == null) {
			return;
		}
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), splitPane);
		int delta = splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT ? p.y - pressedPoint.y : p.x
				- pressedPoint.x;
		// Negative locations clamp to 0. For example, location 100 and a drag of 30 pixels toward
		// the origin give 70.
		splitPane.setDividerLocation(Math.max(0, pressedLocation + delta));
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		pressedPoint = null;
		splitPane = null;
	}
}
