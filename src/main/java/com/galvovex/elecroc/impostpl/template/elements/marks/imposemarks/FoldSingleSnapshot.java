/*
 * Snapshot for a single fold mark that keeps its left and right gaps and its local width and
 * height at capture time. It chains to the FoldMark snapshot, which holds the length and line
 * width. restoreState writes only the gaps back, while the captured size is exposed through the
 * getters.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class FoldSingleSnapshot extends SizeSnapshot {
	private Value leftGap;
	private Value rightGap;
	/**
	 * These are float copies of getLocalWidth and getLocalHeight taken in the constructor, so
	 * later edits to the mark do not change them.
	 */
	private float width;
	private float height;

	public FoldSingleSnapshot(FoldSingle foldThree, Snapshot parentSnapshot) {
		super(parentSnapshot);
		this.leftGap = foldThree.getLeftGap();
		this.rightGap = foldThree.getRightGap();
		this.width = foldThree.getLocalWidth();
		this.height = foldThree.getLocalHeight();
	}

	@Override
	protected void restoreState(Object element) {
		// The element must be a FoldSingle.
		FoldSingle foldThree = (FoldSingle) element;
		foldThree.setLeftGap(leftGap);
		foldThree.setRightGap(rightGap);

	}

	public float getHeight() {
		return this.height;
	}

	public float getWidth() {
		return this.width;
	}
}
