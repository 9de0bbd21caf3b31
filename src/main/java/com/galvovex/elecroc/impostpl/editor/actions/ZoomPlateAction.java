/*
 * Fits the active workspace's view to its viewport by calling fitViewport. Unlike zooming in or
 * out, it is enabled whenever checkContext succeeds, whatever the current scale.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

/**
 * 工作视图放大到最匹配面板大小的动作.
 */
public class ZoomPlateAction extends AbstractUpdateAction {
	private static final long serialVersionUID = -1399142227052554133L;

	/**
	 * 构造方法.
	 */
	public ZoomPlateAction() {
		putValue(NAME, R.COMMAND_ZOOM_FIT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon(
			"/images/ganging/zoom_plate.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOMTO_LAYOUT);
		putValue(ACTION_COMMAND_KEY, "impostpl.zoom_plate");

		UIUtil.installAccelerator(this);
	}

	public void actionPerformed(ActionEvent e) {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// The scale is worked out by fitViewport itself, and no explicit repaint follows here.
		workspace.fitViewport();
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		// This runs on every event type, so the action follows the context state without any event
		// filter.
		setEnabled(checkContext());
	}
}
