/*
 * Zooms the workspace to a rectangle dragged with the left button. The rectangle runs from
 * startPoint, in workspace coordinates, to the transformed pointer and is shown on the workspace.
 * A left release passes it to zoomToRect and clears it. The two-argument constructor marks the
 * mode as temporary, so a left release also exits; otherwise the mode stays until a right press.
 * The custom cursor is set on activate and restored to the default on deactivate.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.edit.CancelableEditMode;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingUtilities;

public class DragZoomMode implements CancelableEditMode<WorkSpacePane> {

	public static final Cursor SDRAGZOOM_CURSOR;

	static {
		// Built once for the class from a bundled image, with its hotspot at (14,14).
		SDRAGZOOM_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(ResourceLoader.getImage("/images/template/zoom_mode.gif"), new Point(14, 14),"DragZoom");
	}

	private Point pressedPoint;
	private Point2D startPoint;
	private WorkSpacePane workspace;
	private boolean temp = false; 
	public DragZoomMode() {
		
	}
	
	/**
	 * activate overwrites startPoint by transforming point whenever point is non-null, so
	 * pointOnWorkspace survives only when point is null.
	 */
	public DragZoomMode(Point point, Point2D pointOnWorkspace) {
		this.pressedPoint = point;
		this.startPoint = pointOnWorkspace;
		temp = true;
	} 
	
	public void activate(WorkSpacePane workspace) {
		this.workspace = workspace;
		if (pressedPoint != null) {
			startPoint = workspace.transformPoint(pressedPoint);
		}
		this.workspace.setCursor(SDRAGZOOM_CURSOR);
	}

	public void deactivate() {
		workspace.setCursor(Cursor.getDefaultCursor());
	}

	public void mousePressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			workspace.requestFocusInWindow();
			// Each left press restarts the rectangle from the new press point.
			pressedPoint = e.getPoint();
			startPoint = workspace.transformPoint(pressedPoint);
		} else if (SwingUtilities.isRightMouseButton(e)) {
			workspace.getEditModeManager().exitCurrentModeOnBothSides();
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		
		// Guards drags that arrive before any press point is known.
		if (startPoint == null) {
			return;
		}
		
		Point2D draggingPoint = workspace.transformPoint(e.getPoint());
		
		Rectangle2D selRect = new Rectangle2D.Float();
		selRect.setFrameFromDiagonal(startPoint, draggingPoint);
		
		workspace.setSelectionRect(selRect);
	}
	
	public void cancel() {		
		workspace.setSelectionRect(null);
	}

	public void mouseClicked(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}
	
	public void mouseMoved(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			Rectangle2D selRect = workspace.getSelectionRect();
			// A click with no drag leaves no rectangle, so no zoom happens.
			if (selRect != null) {
				//放大视图到选择区域
				workspace.zoomToRect(selRect, 0);
			}
			
			workspace.setSelectionRect(null);
			// Only the temporary form exits after zooming; the other keeps zooming on later drags.
			if(temp)
				workspace.getEditModeManager().exitCurrentMode();
		}
	}
}
