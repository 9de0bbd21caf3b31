/*
 * Records a fold mark's column, row, length and line width, and restores them through the mark's
 * setters. The Value fields keep the same objects the getters returned.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.imposemarks;

import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

class FoldMarkSnapshot extends Snapshot {
	private int columnIndex;
	private int rowIndex;
	private Value length;
	private Value lineWidth;

	public FoldMarkSnapshot(FoldMark mark, Snapshot parentSnapshot) {
		super(parentSnapshot);
		columnIndex = mark.getColumnIndex();
		rowIndex = mark.getRowIndex();
		length = mark.getLength();
		lineWidth = mark.getLineWidth();
	}

	@Override
	protected void restoreState(Object element) {
		FoldMark mark = (FoldMark) element;
		mark.setColumnIndex(columnIndex);
		mark.setRowIndex(rowIndex);
		mark.setLength(length);
		mark.setLineWidth(lineWidth);
	}
}
