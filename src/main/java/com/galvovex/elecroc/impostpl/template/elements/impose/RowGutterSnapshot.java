/*
 * Records a RowGutter's top margin, bottom margin, width and gutter type, and sets all four back
 * through its setters in restoreState. The Value objects are held by reference, so a change made
 * inside one of them is not undone by restoring.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 行间隔的快照：上下边距、宽度和类型
 */
class RowGutterSnapshot extends Snapshot {
	private Value topMargin;
	private Value bottomMargin;
	private Value width;
	private GutterType gutterType;

	public RowGutterSnapshot(RowGutter gutter, Snapshot parent) {
		super(parent);
		topMargin = gutter.getTopMargin();
		bottomMargin = gutter.getBottomMargin();
		width = gutter.getWidth();
		gutterType = gutter.getGutterType();
	}

	@Override
	protected void restoreState(Object target) {
		RowGutter gutter = (RowGutter) target;
		gutter.setTopMargin(topMargin);
		gutter.setBottomMargin(bottomMargin);
		gutter.setWidth(width);
		gutter.setGutterType(gutterType);
	}
}
