/*
 * Zooms the active workspace out by the ZOOM_STEP editor setting, read as a percentage of scale,
 * and stops at the workspace's minimum zoom scale. updateState disables the action once that
 * minimum is reached or when checkContext fails.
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
 * 工作视图缩小的动作.
 */
public class ZoomOutAction extends AbstractUpdateAction {
	private static final long serialVersionUID = 7800755052415010739L;

	/**
	 * 构造方法.
	 */
	public ZoomOutAction() {
		putValue(NAME, R.COMMON_ZOOMOUT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon(
			"/images/ganging/magnifier_zoomout.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOM_OUT);
		putValue(ACTION_COMMAND_KEY, "impostpl.zoomout");

		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		int zoomStep = workspace.getEditorSetting().getInt(
			EditorSetting.ZOOM_STEP);
		float zoomScale = workspace.getZoomScale();
		float minScale = workspace.getEditorSetting().getMinZoomScale();
		float maxScale = workspace.getEditorSetting().getMaxZoomScale();
		// The float division keeps fractions: a step of 25 takes 0.25 off, so scale 1.0 becomes
		// 0.75.
		float newScale = zoomScale - zoomStep / 100F;
		// Clamped to the minimum: scale 0.3, step 25 and min 0.1 give 0.05, so 0.1 is applied,
		// zooming around the view centre.
		workspace.zoomOnCenterPoint(Math.max(minScale, newScale));
		workspace.repaint();
	}

	/**
	 * 工作视图缩小倍数为最小值时，不能再处理。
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
			float minScale = activeWorkspace.getEditorSetting()
					.getMinZoomScale();
			// The comparison is strict, so a scale equal to the minimum disables zooming out.
			setEnabled(zoomScale > minScale);
		}
	}

}
