/*
 * Moves the window holding the dragged component by the pointer's screen movement: press stores a
 * start point, each drag shifts the window by the delta and advances the point, and release clears
 * it.
 */
package com.galvovex.elecroc.framework.login;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Moves an undecorated window when its content is dragged with the mouse.
 */
class MouseHandler extends MouseInputAdapter {

	private Point pressPoint = null;

	@Override
	public void mousePressed(MouseEvent e) {
		pressPoint = e.getLocationOnScreen();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Window window = SwingUtilities.getWindowAncestor(e.getComponent());
		if (window == null || pressPoint == null)
			return;
		// Screen coordinates are used because they stay fixed while the window moves, unlike
		// component coordinates.
		Point p = e.getLocationOnScreen();
		Point loc = window.getLocation();
		window.setLocation(loc.x + p.x - pressPoint.x, loc.y + p.y - pressPoint.y);
		pressPoint = p;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		pressPoint = null;
	}
}
