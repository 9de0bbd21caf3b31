/*
 * Stores a clipable page's width and height as Value objects when the snapshot is built, and
 * writes them back onto a page in restoreState.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/** The size of a clipable page, for undo and redo. */
class ClipablePageSnapshot extends SizeSnapshot {
	private Value width;
	private Value height;

	ClipablePageSnapshot(ClipablePage page, Snapshot parent) {
		super(parent);
		this.width = page.getWidth();
		this.height = page.getHeight();
	}

	@Override
	public float getWidth() {
		// Reads the number at call time from the Value kept at construction.
		return width.getValue();
	}

	@Override
	public float getHeight() {
		return height.getValue();
	}

	@Override
	protected void restoreState(Object target) {
		// The cast throws ClassCastException when the target is not a ClipablePage.
		ClipablePage page = (ClipablePage) target;
		page.setWidth(width);
		page.setHeight(height);
	}
}
