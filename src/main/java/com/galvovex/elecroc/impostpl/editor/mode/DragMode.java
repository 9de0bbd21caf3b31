/*
 * Pans the workspace inside its enclosing JViewport while the left button is dragged, shifting the
 * view position by the gap between a stored anchor point and the pointer. The anchor comes from
 * mousePressed or from the Point constructor. That constructor also marks the mode as temporary,
 * so releasing the mouse ends it; the no-argument form stays active until a right press. activate
 * must run before any mouse handler, because they all use the workspace it stores.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class DragMode implements CancelableEditMode<WorkSpacePane> {

	private WorkSpacePane workspace;
	private int anchorX;
	private int anchorY;
	
	/**
	 * Set only by the Point constructor; when true, mouseReleased ends this mode.
	 */
	private boolean temp = false; 
	
	public DragMode(Point p) {
		this.anchorX = p.x;
		this.anchorY = p.y;
		temp = true;
	}

	public DragMode() {
		
	}
	
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		this.workspace.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public void deactivate() {
		workspace.setCursor(Cursor.getDefaultCursor());
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			workspace.requestFocusInWindow();
			this.anchorX = e.getX();
			this.anchorY = e.getY();
		} else if (SwingUtilities.isRightMouseButton(e)) {
			// A right press leaves through the manager whether or not the mode is temporary.
			workspace.getEditModeManager().exitCurrentModeOnBothSides();
		}
	}

	public void mouseDragged(MouseEvent e) {
		// 只响应鼠标左按键拖动视图
		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == 0) {
			return;
		}
		
		// The anchor is not updated here, so each drag event applies its full offset from the
		// anchor to the current view position.
		int x = e.getX(); 
		int y = e.getY();
		
		Container parent = workspace.getParent();
		// If the workspace is not inside a JViewport, dragging does nothing.
		if (parent instanceof JViewport) {
			JViewport viewport = (JViewport) parent;
			Point p = viewport.getViewPosition();
			
			// Moving the pointer left of the anchor moves the view right: anchor (100,100),
			// pointer (90,100) gives a shift of (+10,0).
			p.translate(anchorX - x, anchorY - y);
			// The position is clamped to 0..(workspace size minus viewport size) by max then min.
			// If the workspace is narrower than the viewport, min wins and the position becomes
			// that negative difference.
			p.x = Math.max(0, p.x);
			p.x = Math.min(workspace.getWidth() - viewport.getWidth(), p.x);
			p.y = Math.max(0, p.y);
			p.y = Math.min(workspace.getHeight() - viewport.getHeight(), p.y);
			
			viewport.setViewPosition(p);
		}
	}
	
	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mouseMoved(MouseEvent e) {}

	public void cancel() {}

	public void mouseReleased(MouseEvent e) {
		// A non-temporary mode ignores release and keeps panning on the next press.
		if(temp)
			workspace.getEditModeManager().exitCurrentMode();
		
		
	}

}
