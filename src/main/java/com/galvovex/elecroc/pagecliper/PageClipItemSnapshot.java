/*
 * Records a clip item's size and split settings when it is built, and writes them back in
 * restoreState. The selected and primary-selection flags are not read from the item or restored
 * onto it; they start false, and the code that makes the snapshot sets them and reads them back.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

/** The size, split settings and selection state of a clip box, for undo and for the settings kept per page size. */
public class PageClipItemSnapshot extends SizeSnapshot {
	private float width;
	private float height;
	private boolean splitEnabled;
	private SplitMode splitMode;
	private int rowCount;
	private int columnCount;
	private float rowGap;
	private float columnGap;
	/**
	 * These two flags only carry selection state alongside the snapshot; restoreState ignores
	 * them.
	 */
	private boolean selected;
	private boolean primarySelection;

	PageClipItemSnapshot(PageClipItem item, Snapshot parent) {
		super(parent);
		width = item.getWidth();
		height = item.getHeight();
		splitEnabled = item.isSplitEnabled();
		splitMode = item.getSplitMode();
		rowCount = item.getRowCount();
		columnCount = item.getColumnCount();
		rowGap = item.getRowGap();
		columnGap = item.getColumnGap();
	}

	@Override
	public float getWidth() {
		return width;
	}

	@Override
	public float getHeight() {
		return height;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** True for the box that was the primary selection. */
	public boolean isPrimarySelection() {
		return primarySelection;
	}

	public void setPrimarySelection(boolean primarySelection) {
		this.primarySelection = primarySelection;
	}

	@Override
	protected void restoreState(Object target) {
		PageClipItem item = (PageClipItem) target;
		// Restoring only sets values on the item; it neither adds the item to a page nor changes
		// the selection.
		item.setWidth(width);
		item.setHeight(height);
		item.setSplitEnabled(splitEnabled);
		item.setSplitMode(splitMode);
		item.setRowCount(rowCount);
		item.setColumnCount(columnCount);
		item.setRowGap(rowGap);
		item.setColumnGap(columnGap);
	}
}
