/*
 * An abstract table model over a list of rows. Subclasses supply the column classes, the column
 * names and a value for each row and column. From these it derives the column count, headers, cell
 * values and sorting. Sorting and the move methods reorder the shared data list in place and then
 * fire a full data change. The move methods return where the moved rows ended up.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class GangingTableModel<T> extends SortableTableModel<T> implements R {
	private static final long serialVersionUID = 8154989816854947873L;

	public GangingTableModel() {
		this(new ArrayList<T>(0));
	}

	public GangingTableModel(List<T> data) {
		super(data);
	}

	/**
	 * Its length sets the column count. getColumnNames must be at least as long.
	 */
	protected abstract Class<?>[] getColumnClasss();

	protected abstract String[] getColumnNames();

	protected abstract Object getValueAtColumn(T obj, int col);

	@Override
	public Object getValueAt(int row, int col) {
		return getValueAtColumn(get(row), col);
	}

	/**
	 * 按列值排序的比较器：可比较的值按自然顺序，其它按显示文字，空值在前
	 */
	protected Comparator<T> getColumnComparator(final int column) {
		return new Comparator<T>() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			public int compare(T o1, T o2) {
				Object v1 = getValueAtColumn(o1, column);
				Object v2 = getValueAtColumn(o2, column);
				// Nulls sort first and two nulls are equal, so ascending order puts rows with an
				// empty cell at the top.
				if (v1 == null || v2 == null) {
					return v1 == v2 ? 0 : (v1 == null ? -1 : 1);
				}
				// Natural order is used only when both values have the same class. Mixed classes
				// fall back to text comparison, where "10" sorts before "9".
				if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
					return ((Comparable) v1).compareTo(v2);
				}
				return v1.toString().compareTo(v2.toString());
			}
		};
	}

	public void sort(Comparator<T> comparator, boolean isAscent) {
		// Descending order reverses the comparator rather than the list, so rows that compare
		// equal keep their relative order.
		Collections.sort(data, isAscent ? comparator : Collections.reverseOrder(comparator));
		fireTableDataChanged();
	}

	@Override
	public void sortByColumn(int column, boolean isAscent) {
		Comparator<T> comparator = getColumnComparator(column);
		Collections.sort(data, isAscent ? comparator : Collections.reverseOrder(comparator));
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return getColumnClasss().length;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Out-of-range indexes throw IllegalArgumentException, which the table's
		// restoreTableColumnStates catches and skips.
		if (columnIndex >= 0 && columnIndex < getColumnCount()) {
			return getColumnClasss()[columnIndex];
		} else {
			throw new IllegalArgumentException("columnIndex must be a valid index");
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (columnIndex >= 0 && columnIndex < getColumnCount()) {
			return getColumnNames()[columnIndex];
		} else {
			throw new IllegalArgumentException("columnIndex must be a valid index");
		}
	}

	/**
	 * 获取不可隐藏的列索引
	 */
	public int[] getFixedColumnIndexs() {
		return new int[0];
	}

	/**
	 * 获取隐藏的列索引
	 */
	public int[] getHiddenColumnIndexs() {
		return new int[0];
	}

	// ----------------排序开始------------------------
	/**
	 * 将objs插入到pos位置,并且删除原list里面indexes对应的元素
	 * 
	 * @return 插入后的起始位置
	 */
	public int moveTo(int pos, T[] objs, int[] indexes) {
		// Subtracting i assumes indexes is ascending, because each removal shifts later rows up by
		// one. With {2,5}, row 2 is removed first, then index 4, which held the former row 5.
		for (int i = 0; i < indexes.length; i++) {
			data.remove(indexes[i] - i);
		}
		int length = data.size();
		int newPos = pos;
		// pos is clamped to the list size after removal. For 10 rows with 2 moved, pos 9 becomes
		// 8, so the block is appended at the end.
		if (newPos <= 0) {
			newPos = 0;
		} else if (newPos >= length) {
			newPos = length;
		}
		// Inserting from the last object to the first at the same position keeps objs in their
		// given order.
		for (int i = objs.length - 1; i >= 0; i--) {
			data.add(newPos, objs[i]);
		}
		fireTableDataChanged();
		return newPos;
	}

	/**
	 * indices must be ascending. A block of rows starting at row 0 stays in place; each other row
	 * swaps with the row above. {0,1,3} gives {0,1,2}. Rows are compared by reference.
	 */
	public int[] moveUp(int[] indices) {
		int len = indices.length;
		int[] newIndices = new int[len];
		@SuppressWarnings("unchecked")
		T[] objs = (T[]) new Object[len];
		int count = 0;

		for (int i = 0; i < len; i++) {
			// count is set once a selected row sits at the top, and it is never reset.
			if (indices[i] == 0) {
				count++;
				objs[i] = data.get(indices[i]);
				newIndices[i] = indices[i];
			} else if (count > 0) {
				// If the row above is the previously selected row left in place, this row is
				// adjacent to the pinned block and also stays put. Otherwise it swaps with the row
				// above.
				if (data.get(indices[i] - 1) == objs[i - 1]) {
					count++;
					objs[i] = data.get(indices[i]);
					newIndices[i] = indices[i];
				} else {
					objs[i] = data.get(indices[i]);
					data.remove(indices[i]);
					data.add(indices[i] - 1, objs[i]);
					newIndices[i] = indices[i] - 1;
				}
			} else {
				objs[i] = data.get(indices[i]);
				data.remove(indices[i]);
				data.add(indices[i] - 1, objs[i]);
				newIndices[i] = indices[i] - 1;
			}
		}

		fireTableDataChanged();
		return newIndices;
	}

	public int[] moveDown(int[] indices) {
		int len = indices.length;
		int[] newIndices = new int[len];
		int max = data.size() - 1;
		@SuppressWarnings("unchecked")
		T[] objs = (T[]) new Object[len];
		int count = 0;

		// Goes from the end so that a block of rows ending at the last row stays in place; each
		// other row swaps with the row below.
		for (int i = len - 1; i >= 0; i--) {
			// A selected row on the last index cannot go lower, so it keeps its place and starts
			// the pinned block.
			if (indices[i] == max) {
				count++;
				objs[i] = data.get(indices[i]);
				newIndices[i] = indices[i];
			} else if (count > 0) {
				// objs[i + 1] was filled on the previous pass, because the loop runs backwards.
				if (data.get(indices[i] + 1) == objs[i + 1]) {
					count++;
					objs[i] = data.get(indices[i]);
					newIndices[i] = indices[i];
				} else {
					objs[i] = data.get(indices[i]);
					data.remove(indices[i]);
					data.add(indices[i] + 1, objs[i]);
					newIndices[i] = indices[i] + 1;
				}
			} else {
				objs[i] = data.get(indices[i]);
				data.remove(indices[i]);
				data.add(indices[i] + 1, objs[i]);
				newIndices[i] = indices[i] + 1;
			}
		}

		fireTableDataChanged();
		return newIndices;
	}
	// ----------------排序结束------------------------
}
