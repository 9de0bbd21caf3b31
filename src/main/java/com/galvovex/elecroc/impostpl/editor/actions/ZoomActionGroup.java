/*
 * Popup menu action grouping the zoom choices: six fixed ratios from 2:1 down to 1:10 (factors 2
 * through 0.1), a separator, and a custom entry whose -2 factor makes SetZoomScaleAction prompt
 * for a percentage. The group itself carries the zoom name, tooltip and magnifier icon.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

/**
 * 缩放比例的动作组
 */
public class ZoomActionGroup extends PopupMenuAction {

	private static final long serialVersionUID = -8928238791219536123L;

	public ZoomActionGroup() {
		super(new SetZoomScaleAction(2f, "2:1", "impostpl.zoom.2_1"),
				new SetZoomScaleAction(1f, "1:1", "impostpl.zoom.1_1"),
				new SetZoomScaleAction(0.5f, "1:2", "impostpl.zoom.1_2"),
				new SetZoomScaleAction(0.25f, "1:4", "impostpl.zoom.1_4"),
				new SetZoomScaleAction(0.125f, "1:8", "impostpl.zoom.1_8"),
				new SetZoomScaleAction(.1f, "1:10", "impostpl.zoom.1_10"),
				SEPARATOR,
				new SetZoomScaleAction(-2.0f, R.WORD_CUSTOM + "...",
						"impostpl.zoom.custom")
				);
		putValue(NAME, R.COMMAND_ZOOM);
		putValue(SHORT_DESCRIPTION, R.COMMAND_ZOOM);
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/ganging/magnifier.png"));
	}
}
