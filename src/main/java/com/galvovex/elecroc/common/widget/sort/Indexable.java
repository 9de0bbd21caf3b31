package com.galvovex.elecroc.common.widget.sort;

/**
 * A table row object whose columns are read and written by index (see SortableTableModel).
 */
public interface Indexable
{
	public Object getValue(int index);

	public void setValue(Object value, int index);
}
