/*
 * Binds the shared visibility-toggle action to the snap-to-grid-line type; all behaviour comes
 * from that base class.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.ganging.actions.view.VisibleAction;

/**
 * 切换是否吸附到网格线的动作
 */
public class SnapToGridLineAction extends VisibleAction {
	private static final long serialVersionUID = 1L;

	public SnapToGridLineAction() {
		super(VisibleTypeEnum.SnapToGridLine);
	}
}
