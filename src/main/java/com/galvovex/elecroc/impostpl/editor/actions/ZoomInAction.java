/*
 * Zooms the active workspace in by the ZOOM_STEP editor setting, read as a percentage of scale,
 * and stops at the workspace's maximum zoom scale. updateState disables the action once that
 * maximum is reached or when checkContext fails.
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

/**
 * 工作视图放大的处理动作.
 */
public class ZoomInAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 7924661506294569843L;

	/**
	 * 构造方法.
	 */
	public ZoomInAction() {
		putValue(NAME, R.COMMON_ZOOMIN);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon(
			"/images/ganging/magnifier_zoomin.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOM_IN);
		putValue(ACTION_COMMAND_KEY, "impostpl.zoomin");

		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		int zoomStep = workspace.getEditorSetting().getInt(
			EditorSetting.ZOOM_STEP);
		float zoomScale = workspace.getZoomScale();
		float minScale = workspace.getEditorSetting().getMinZoomScale();
		float maxScale = workspace.getEditorSetting().getMaxZoomScale();
		// The float division keeps fractions: a step of 25 adds 0.25, whereas int division would
		// add 0. Scale 1.0 with step 25 gives 1.25.
		float newScale = zoomScale + zoomStep / 100F;
		// Clamped to the maximum: scale 3.9, step 25 and max 4.0 give 4.15, so 4.0 is applied,
		// zooming around the view centre.
		workspace.zoomOnCenterPoint(Math.min(maxScale, newScale));
		workspace.repaint();
	}

	/**
	 * 工作视图放大倍数为最大值时，不能再处理。
	 */
	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();
		// Only these three event types re-check the state; all others are ignored.
		if (eventType == EventType.ALL_STATE
				|| eventType == EventType.ZOOM_SCALE
				|| eventType == EventType.ACTIVE_SURFACE_SIDE_CHANGE) {
			if (!checkContext()) {
				setEnabled(false);
				return;
			}
			WorkSpacePane activeWorkspace = workspaceContext
					.getActiveWorkspace();
			float zoomScale = activeWorkspace.getZoomScale();
			float maxScale = activeWorkspace.getEditorSetting()
					.getMaxZoomScale();
			// The comparison is strict, so a scale equal to the maximum disables zooming in.
			setEnabled(zoomScale < maxScale);
		}
	}
}
