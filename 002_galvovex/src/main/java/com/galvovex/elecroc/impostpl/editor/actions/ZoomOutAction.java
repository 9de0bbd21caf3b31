/*
 * Swing action that lowers the active workspace's zoom scale by the configured ZOOM_STEP
 * percentage, zooming about the view centre and clamped at the editor's minimum scale, and
 * disables itself once the scale has reached that minimum.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

public class ZoomOutAction extends AbstractUpdateAction {

	private static final long serialVersionUID = 7800755052415010739L;

	public ZoomOutAction() {
		putValue(NAME, R.COMMON_ZOOMOUT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/magnifier_zoomout.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOM_OUT);
		putValue(ACTION_COMMAND_KEY, "impostpl.zoomout");
		UIUtil.installAccelerator(this);
	}


	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		final WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		int zoomStep = workspace.getEditorSetting().getInt(EditorSetting.ZOOM_STEP);
		float oldZoomScale = workspace.getZoomScale();
		float minZoomScale = workspace.getEditorSetting().getMinZoomScale();
		float maxZoomScale = workspace.getEditorSetting().getMaxZoomScale();
		// The parentheses make the percentage division happen first, so a step of 25 taken from a
		// scale of 0.3 gives 0.05 before clamping.
		float newZoomScale = oldZoomScale - (zoomStep / 100f);
		// With a minimum of 0.1, that 0.05 is raised to 0.1, so a later ZOOM_SCALE update finds
		// the scale no longer above the minimum and disables the action.
		workspace.zoomOnCenterPoint(Math.max(minZoomScale, newZoomScale));
		workspace.repaint();
	}
	
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// Only whole-state, zoom and surface-side events recompute the enabled state, and a failed
		// context check disables the action outright.
		if (eventType == EventType.ALL_STATE || eventType == EventType.ZOOM_SCALE || eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			float oldZoomScale = workspace.getZoomScale();
			float minZoomScale = workspace.getEditorSetting().getMinZoomScale();
			setEnabled(oldZoomScale > minZoomScale);
		}
		
	}

}
