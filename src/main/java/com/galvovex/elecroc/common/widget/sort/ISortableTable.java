package com.galvovex.elecroc.common.widget.sort;

/**
 * A table sorted by clicking its header; the header renderer reads the sort state from it.
 */
public interface ISortableTable
{
	public void enableSort(int[] cols);

	public void enableSort();

	public boolean isAscent();

	/** model index of the sorted column, -1 when none */
	public int getSortColumn();

	public int getPressedColumn();
}
