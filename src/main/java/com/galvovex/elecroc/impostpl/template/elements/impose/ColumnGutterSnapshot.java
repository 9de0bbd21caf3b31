/*
 * Captures a column gutter's left and right margins, height and gutter type when built, and writes
 * those same four values back onto a gutter on restore. The rest of the state is left to the
 * parent snapshot passed to super.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 列间隔的快照：左右边距、高度和类型
 */
class ColumnGutterSnapshot extends Snapshot {
	private Value leftMargin;
	private Value rightMargin;
	private Value height;
	private GutterType gutterType;

	public ColumnGutterSnapshot(ColumnGutter gutter, Snapshot parent) {
		super(parent);
		leftMargin = gutter.getLeftMargin();
		rightMargin = gutter.getRightMargin();
		height = gutter.getHeight();
		gutterType = gutter.getGutterType();
	}

	@Override
	protected void restoreState(Object target) {
		// The target must be a ColumnGutter, or this cast throws ClassCastException.
		ColumnGutter gutter = (ColumnGutter) target;
		gutter.setLeftMargin(leftMargin);
		gutter.setRightMargin(rightMargin);
		gutter.setHeight(height);
		gutter.setGutterType(gutterType);
	}
}
