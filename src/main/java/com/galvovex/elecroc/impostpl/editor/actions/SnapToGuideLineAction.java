/*
 * Binds the shared visibility-toggle action to the snap-to-guide-line type; all behaviour comes
 * from that base class.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.ganging.actions.view.VisibleAction;

/**
 * 切换是否吸附到辅助线的动作
 */
public class SnapToGuideLineAction extends VisibleAction {
	private static final long serialVersionUID = 1L;

	public SnapToGuideLineAction() {
		super(VisibleTypeEnum.SnapToGuideLine);
	}
}
