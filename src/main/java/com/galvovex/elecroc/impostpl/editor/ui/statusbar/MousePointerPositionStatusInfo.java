/*
 * Status bar label showing the mouse position in the workspace's user coordinate system. Mouse
 * move and drag events feed setStatusInfo, which maps the component point into workspace
 * coordinates and then into user coordinates; the other mouse callbacks do nothing. State events
 * that change that mapping clear the text until the mouse moves again.
 */
package com.galvovex.elecroc.impostpl.editor.ui.statusbar;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputListener;

/**
 * 版面拼版模板编辑器
 * <p>
 * 输出当前鼠标位置(当前用户坐标系)
 * 
 */
public class MousePointerPositionStatusInfo extends JLabel 
	implements MouseInputListener, StateChangeListener {

	
	public MousePointerPositionStatusInfo() {
		super("", SwingConstants.LEFT);

		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
	}
	
	/**
	 * With a null workspace or point the caption is still written, just without numbers. Example:
	 * a user point of (12.3456, 7.1) is shown as X: 12.35   Y: 7.10.
	 */
	private void setStatusInfo(WorkSpacePane workspace, Point p){
		String pos = "";
		if(workspace != null && p != null){
			Point2D workspacePoint = workspace.transformPoint(p);			
			Point2D userCoorPoint = workspace.toUserCoorPoint(workspacePoint);
			pos = String.format("X: %1.2f   Y: %2.2f", userCoorPoint.getX(), userCoorPoint.getY());
			}//if
						
		StringBuilder sb = new StringBuilder();
		sb.append(R.WORD_COORDINATE + ":  ").append(pos).append("    ");
		
		this.setText(sb.toString());
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// The event source is cast to WorkSpacePane, so this listener must only be added to
		// workspace panes; any other source throws ClassCastException.
		WorkSpacePane workspace = (WorkSpacePane)e.getSource();
		setStatusInfo(workspace, e.getPoint());
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		WorkSpacePane workspace = (WorkSpacePane)e.getSource();
		setStatusInfo(workspace, e.getPoint());
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// Zoom and user axis changes make the shown coordinates stale, and no mouse point is
		// available here to recompute them, so the text is cleared.
		if(eventType == EventType.ALL_STATE || (
				(eventType == EventType.ZOOM_SCALE || eventType == EventType.USER_AXIS_SETTING)
				)){
			this.setText("");
			}//if
	}

	
}
