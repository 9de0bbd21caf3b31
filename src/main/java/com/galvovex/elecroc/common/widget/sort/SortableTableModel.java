/*
 * Holds a sortable table's rows in a Vector, where each row is an Object[] or an Indexable that
 * supplies cell values by column. Each mutator changes the vector and then fires the matching
 * insert, delete or update event, so views repaint only the affected rows. Sorting goes to a
 * TableSorter over this model, created on first use, followed by a full data-changed event. The
 * fixed and hidden column lists are empty here.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * AbstractTableModel for SortableTable
 */
public abstract class SortableTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = 3046782992846307111L;

    /**
     * sort table model
     */
    protected TableSorter sorter;

	protected Vector<T> data = new Vector<T>();

	public SortableTableModel() {
	}

	public SortableTableModel(List<T> data) {
		this.data.addAll(data);
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public Class<?> getColumnClass(int col) {
		// Uses the class of the value in this column of row 0; falls back to Object when there is no row or the value is null.
		Object value = getRowCount() > 0 ? getValueAt(0, col) : null;
		return value != null ? value.getClass() : super.getColumnClass(col);
	}

	@Override
	@ImplementsInterface
	public Object getValueAt(int row, int col) {
		int rowIndex = row;
		// A row that is neither an Object[] nor an Indexable reads as null in every column.
		Object obj = data.elementAt(rowIndex);

		if (obj != null) {
			if (obj instanceof Object[]) {
				Object[] array = (Object[]) obj;
				return array[col];
			} else if (obj instanceof Indexable) {
				Indexable index = (Indexable) obj;
				return index.getValue(col);
			}
		} else {
			return null;
		}

		return null;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// Writes past the last row are ignored. A negative row still reaches elementAt and throws.
		if(row >= getRowCount())
			return;

		int rowIndex = row;
		Object obj = data.elementAt(rowIndex);

		if (obj != null) {
			if (obj instanceof Indexable) {
				Indexable index = (Indexable)obj;
				index.setValue(value, col);
			}

			if (obj instanceof Object[]) {
				((Object[])obj)[col] = value;
			}
		}
	}

	/**
	 * sort table by column
	 */
	public void sortByColumn(int column, boolean isAscent) {
		// The sorter is created on the first sort and reused after that. A full data-changed event
		// follows because any row may have moved.
		if (sorter == null) {
		    sorter = new TableSorter(this);
		}

		sorter.sort(column, isAscent);
		fireTableDataChanged();
	}

    /*
     * 获取固定列的列标识
     */
    public int[] getFixedColumnIndexs() {
    	return new int[0];
    }

    public int[] getHiddenColumnIndexs() {
    	return new int[0];
    }

    /**
     * @param rowIndex
     * @return
     */
	public T get(int rowIndex) {
		return data.get(rowIndex);
	}

	public void setData(List<T> data) {
		int size = this.data.size();
		// If the new list starts with the current rows, only the extra tail is inserted, so
		// existing rows keep their selection. For example, [a,b] to [a,b,c] fires only rows
		// inserted 2 to 2.
		if ((data.size() >= size) && (data.subList(0, size).equals(this.data))) {
			this.data.clear();
			this.data.addAll(data.subList(0, size));
			this.add(data.subList(size, data.size()));
		} else {
			// delete rows
			this.data.clear();
			// Otherwise all old rows are reported deleted, then the whole new list is inserted as
			// one range.
			fireTableRowsDeleted(0, size - 1);
			this.add(data);
		}
	}

	public void clear() {
		data.clear();
		fireTableDataChanged();
	}

	/**
	 * @param obj
	 */
	public void add(T obj) {
		data.add(obj);
		int row = data.size() - 1;
		fireTableRowsInserted(row, row);
	}

	public void add(List<T> objList) {
		add(-1, objList);
	}

	public void add(int index, List<T> objList) {
		if (objList.isEmpty())
			return;

		// An index of -1 means append at the end.
		if (index == -1) {
			index = data.size();
		}

		data.addAll(index, objList);

		int firstRow = index;
		int lastRow = index + objList.size() - 1;
		fireTableRowsInserted(firstRow, lastRow);
	}

	/**
	 * @param obj
	 */
	public void remove(T obj) {
		// indexOf uses equals, so only the first equal row is removed.
		int index = data.indexOf(obj);
		if (index == -1)
			return;

		data.remove(index);
		fireTableRowsDeleted(index, index);
	}

	/**
	 * @param objList
	 */
	public void remove(List<T> objList) {
		for (T obj : objList) {
			this.remove(obj);
		}
	}
	/**
	 * @param row
	 */
	public void remove(int row) {
		if (row >= 0 && row < data.size()) {
			data.remove(row);
			fireTableRowsDeleted(row, row);
		}
	}
	

	public void remove(int[] rows) {
		// Rows are removed from the end of the array backwards, so when the indices are ascending,
		// each removal leaves the earlier indices still valid.
		for (int i = rows.length - 1; i >= 0; --i)
			remove(rows[i]);
	}

	/**
	 * @param obj
	 */
	public void update(T obj) {
		int index = data.indexOf(obj);
		if (index == -1)
			return;
		// The first row equal to obj is replaced by obj, so a new object that equals an old one
		// takes its place.
		data.set(index, obj);
		fireTableRowsUpdated(index, index);
	}

	/**
	 * @return
	 */
	public List<T> getData() {
		// Returns a copy, so changes to the returned list do not touch the model or fire events.
		return new ArrayList<T>(data);
	}

}
