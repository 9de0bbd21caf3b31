/*
 * Adapts the generic position selector to ReferencePoint by converting through the shared position
 * value. The constructor and setPosition pass getPositionValue() down, and getPosition looks the
 * stored value up with ReferencePoint.findByValue.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.components.PositionSelectPane;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;

/**
 * 以 {@link ReferencePoint} 表示选中位置的九宫格参考点选择面板
 */
public class ReferencePointSelectPane extends PositionSelectPane {
	private static final long serialVersionUID = 1L;

	public ReferencePointSelectPane() {
		super();
	}

	public ReferencePointSelectPane(ReferencePoint referencePoint) {
		super(Position.findByValue(referencePoint.getPositionValue()));
	}

	public ReferencePoint getPosition() {
		return ReferencePoint.findByValue(getOriginPositionValue());
	}

	public void setPosition(ReferencePoint referencePoint) {
		setOriginPosition(referencePoint.getPositionValue());
	}
}
