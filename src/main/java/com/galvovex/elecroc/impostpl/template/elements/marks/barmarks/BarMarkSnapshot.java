/*
 * Records a BarMark's crossing flag, cross length and block size, and writes them back in
 * restoreState. The block count is recorded only to report the width.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.barmarks;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 色带标记的快照：是否跨面、跨面长度和色块尺寸
 */
class BarMarkSnapshot extends SizeSnapshot {
	private boolean crossSurface;
	private Value crossLength;
	private Value blockSize;
	private int blockCount;

	public BarMarkSnapshot(BarMark barMark, Snapshot parent) {
		super(parent);
		crossSurface = barMark.isCrossSurface();
		crossLength = barMark.getCrossLength();
		blockSize = barMark.getBlockSize();
		// The count is used only by getWidth and is not restored.
		blockCount = barMark.getBlockCount(null);
	}

	@Override
	protected void restoreState(Object target) {
		BarMark barMark = (BarMark) target;
		barMark.setCrossSurface(crossSurface);
		barMark.setCrossLength(crossLength);
		barMark.setBlockSize(blockSize);
	}

	@Override
	public float getWidth() {
		// For a mark that does not cross, a block size of 10 and a count of 5 give a width of 50.
		// For a crossing mark the width is the cross length.
		return crossSurface ? crossLength.getValue() : blockSize.getValue() * blockCount;
	}

	@Override
	public float getHeight() {
		return blockSize.getValue();
	}
}
