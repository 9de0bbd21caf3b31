/*
 * Scrolls a scroll pane by dragging. The press records the pointer in viewport coordinates, and
 * each drag shifts the view rectangle opposite to the pointer's movement. The release ends the
 * drag and restores the cursor.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/** The hand tool: dragging on an editor panel scrolls the scroll pane that shows it. */
public class HandMover extends MouseInputAdapter {
	private JScrollPane scrollPane;
	private Point pressedPoint;

	public HandMover(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Viewport coordinates stay fixed while the view scrolls, whereas the dragged component's
		// own coordinates would move with it.
		pressedPoint = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), scrollPane.getViewport());
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (pressedPoint == null)
			return;
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), scrollPane.getViewport());
		JComponent view = (JComponent) scrollPane.getViewport().getView();
		if (view == null)
			return;
		Rectangle visible = scrollPane.getViewport().getViewRect();
		// Dragging 30 px right moves the visible rectangle 30 px left, so the content follows the
		// pointer. Storing p makes each step relative to the last one.
		visible.translate(pressedPoint.x - p.x, pressedPoint.y - p.y);
		view.scrollRectToVisible(visible);
		pressedPoint = p;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		pressedPoint = null;
		e.getComponent().setCursor(Cursor.getDefaultCursor());
	}
}
