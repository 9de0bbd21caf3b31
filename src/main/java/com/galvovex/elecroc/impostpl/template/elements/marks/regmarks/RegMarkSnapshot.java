/*
 * Records a RegMark's size and line-width Values plus its local width and height at construction;
 * restoreState writes the two Values back onto the target, and the recorded dimensions answer
 * getWidth and getHeight.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 套准标记的快照：尺寸和线宽
 */
class RegMarkSnapshot extends SizeSnapshot {
	private Value size;
	private Value lineWidth;
	private float width;
	private float height;

	public RegMarkSnapshot(RegMark regMark, Snapshot parent) {
		super(parent);
		size = regMark.getSize();
		lineWidth = regMark.getLineWidth();
		width = regMark.getLocalWidth();
		height = regMark.getLocalHeight();
	}

	@Override
	protected void restoreState(Object target) {
		// The target must be a RegMark; any other object fails with a ClassCastException.
		RegMark regMark = (RegMark) target;
		regMark.setSize(size);
		regMark.setLineWidth(lineWidth);
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}
}
