/*
 * Captures a Line's color and its local width and height when constructed; restoring puts back
 * only the color, while the stored size answers the SizeSnapshot size queries.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.regmarks;

import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/**
 * 线标记的快照：颜色
 */
class LineSnapshot extends SizeSnapshot {
	private CMYKColor color;
	private float width;
	private float height;

	public LineSnapshot(Line line, Snapshot parent) {
		super(parent);
		color = line.getColor();
		// Size is sampled once here, so later edits to the line do not change what getWidth and
		// getHeight report.
		width = line.getLocalWidth();
		height = line.getLocalHeight();
	}

	@Override
	protected void restoreState(Object target) {
		((Line) target).setColor(color);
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
