/*
 * Swing action that raises the active workspace's zoom scale by the configured ZOOM_STEP
 * percentage, zooming about the view centre and capped at the editor's maximum scale, and keeps
 * itself enabled only while the scale is below that maximum.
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

public class ZoomInAction extends AbstractUpdateAction {

	private static final long serialVersionUID = 7924661506294569843L;

	public ZoomInAction() {
		putValue(NAME, R.COMMON_ZOOMIN);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/magnifier_zoomin.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOM_IN);
		putValue(ACTION_COMMAND_KEY, "impostpl.zoomin");
		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		final WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		int zoomStep = workspace.getEditorSetting().getInt(EditorSetting.ZOOM_STEP);
		float oldZoomScale = workspace.getZoomScale();
		float minZoomScale = workspace.getEditorSetting().getMinZoomScale();
		float maxZoomScale = workspace.getEditorSetting().getMaxZoomScale();
		// ZOOM_STEP is a percentage, so it is divided by 100f in floating point to avoid integer
		// division; a step of 25 applied to a scale of 1.0 gives 1.25.
		float newZoomScale = oldZoomScale + zoomStep / 100f;
		// Clamping makes a step near the top land exactly on the maximum, which lets updateState
		// disable the action on the next zoom event.
		workspace.zoomOnCenterPoint(Math.min(maxZoomScale, newZoomScale));
		workspace.repaint();
	}
	
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// Other event types leave the enabled state as it is, and a failed context check disables
		// the action before any workspace is read.
		if (eventType == EventType.ALL_STATE || eventType == EventType.ZOOM_SCALE || eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
			float oldZoomScale = workspace.getZoomScale();
			float maxZoomScale = workspace.getEditorSetting().getMaxZoomScale();
			setEnabled(oldZoomScale < maxZoomScale);
		}
	}

}
