/*
 * Backs an ink table whose rows are Object arrays, with column 0 holding the ink name. Rows named
 * Cyan, Magenta, Yellow or Black cannot be deleted, and their columns 0 and 1 cannot be edited.
 * Moves are rejected for any index below 4 and, for moving up, for index 4 as well. upData and
 * downData shift the selected rows one step and return their new indices for reselection. Every
 * change edits the data vector in place and fires a table event so views repaint. getNextSpotName
 * supplies an unused name for a new spot ink.
 */
package com.galvovex.elecroc.manager.profile.trap.founder;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * @Description:陷印列表模型
 */
public class InkTableModel extends SortableTableModel {

	private static final List<String> DEFAULT_CORLOR_NAMES = new ArrayList<>();

	static {
		DEFAULT_CORLOR_NAMES.add("Cyan");
		DEFAULT_CORLOR_NAMES.add("Magenta");
		DEFAULT_CORLOR_NAMES.add("Yellow");
		DEFAULT_CORLOR_NAMES.add("Black");
	}
	/** 表格每列标题名 */
	private String[] columns;
	/** 表格每列数据类 */
	private Class<?>[] columnClass;
	/** 专色名称前缀 */
	private static final String SPOT_PREFIX = "spot";

	/**
	 * 构造函数
	 * 
	 * @param columnName
	 *            列名称
	 * @param clmnClass
	 *            列类
	 */
	public InkTableModel(String[] columnName, Class<?>[] clmnClass) {
		this.columns = columnName;
		this.columnClass = clmnClass;
		data = new Vector<>();
	}

	public void setData(Vector<Object[]> data) {
		// The model keeps the caller's vector itself, so later moves and removals change that same
		// vector.
		this.data = data;
		// 显示排序后的数据
		fireTableDataChanged();
	}

	/**
	 * 获取未排序时表格中的数据
	 * 
	 * @return
	 */
	@Override
	public Vector<Object[]> getData() {
		return data;
	}

	/**
	 * 指定不同列不同状态可修改
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// 3, 4 列都可编辑，1,2是否可以编辑，取决于行
		if (columnIndex > 1) {
			return true;
		} else if (columnIndex == 1) {
			Object[] rowElement = this.getData().get(rowIndex);
			return DEFAULT_CORLOR_NAMES.contains(rowElement[0]) ? false : true;
		} else {
			for (String corlorName : DEFAULT_CORLOR_NAMES) {
				Object[] row = (Object[]) (data.get(rowIndex));
				if (corlorName.equals(row[0])) {
					return false;
				}
			}
			return true;
		}
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public Class<?> getColumnClass(int col) {
		return (columnClass[col]);
	}

	public int getRowCount() {
		return data.size();
	}

	/**
	 * 根据序号上移一行
	 * 
	 * @param rows
	 *            行号
	 * @return
	 */
	public int[] upData(int... rows) {
		// 非法移动
		if (moveable(true, rows) == false) {
			// For example, rows {4, 6} give min 4, which is not greater than 4, so nothing moves
			// and an empty array is returned.
			return new int[0];
		}
		// 获取选中的序号
		int[] newRowNums = new int[rows.length];
		// Each row moves up one place in the given order; rows {5, 6} end up at {4, 5}.
		for (int i = 0; i < rows.length; i++) {
			int rowNum = rows[i];
			// 需要移动的第一项不能为不可移除的行
			if (Math.max(rowNum - 1, 0) == rowNum) {
				return new int[0];
			}
			Object rowData = data.get(rowNum);
			data.remove(rowNum);
			data.add(Math.max(rowNum - 1, 0), rowData);
			newRowNums[i] = Math.max(rowNum - 1, 0);
		}
		fireTableDataChanged();
		return newRowNums;
	}

	/**
	 * 是否可上移一行
	 * 
	 * @return
	 */
	private boolean moveable(boolean isup, int... rows) {
		// 寻找最小的移动项
		int min = Integer.MAX_VALUE;
		for (int i : rows) {
			if (i < min) {
				min = i;
			}
			// 不能上移的行的
			if (i < DEFAULT_CORLOR_NAMES.size()) {
				return false;
			}
		}
		// Moving up needs every row above index 4 so nothing crosses into the default block;
		// moving down only needs rows above index 3.
		return min > (isup ? DEFAULT_CORLOR_NAMES.size() : DEFAULT_CORLOR_NAMES.size() - 1);
	}

	/**
	 * 下移一行
	 * 
	 * @param rows
	 *            行号
	 * @return
	 */
	public int[] downData(int... rows) {
		// 非法移动
		if (moveable(false, rows) == false) {
			return new int[0];
		}
		int size = data.size();
		int[] newRowNums = new int[rows.length];
		// Rows are handled last to first, so with size 8, rows {5, 6} become {6, 7} and neither
		// overwrites the other.
		for (int i = rows.length; i > 0; i--) {
			int rowNum = rows[i - 1];
			// 需要移动的最后一项不能为不可移除的行
			if (Math.min(rowNum + 1, size - 1) == rowNum) {
				return new int[0];
			}
			Object rowData = data.get(rowNum);
			data.remove(rowNum);
			data.add(Math.min(rowNum + 1, size - 1), rowData);
			newRowNums[i - 1] = Math.min(rowNum + 1, size - 1);
		}
		fireTableDataChanged();
		return newRowNums;
	}
	
	/**
	 * 在指定位置新增一行
	 * @param rowData
	 * @param index
	 */
	public void addRow(Object[] rowData, int index) {
		data.add(index, rowData);
		// Only the inserted index is announced, so existing selection and rendering of other rows
		// are kept.
		fireTableRowsInserted(index, index);
	}

	/**
	 * 获取当前表格中专色墨的编号
	 * 
	 * @return
	 */
	public String getNextSpotName() {
		int i = 0;
		// 当前存在的所有专色的序号
		Set<String> colorSet = new HashSet<>();
		for (Object row : data) {
			Object[] element = (Object[]) row;
			colorSet.add(element[0].toString());
		}
		// 循环获取名称，直到可以使用为止。
		String newName;
		// Tries spot0, spot1, … in order; with spot0 and spot2 present, spot1 is returned.
		while (colorSet.contains((newName = SPOT_PREFIX + i++))) {
		}
		return newName;
	}

	/**
	 * 删除指定行
	 * 
	 * @param row
	 */
	public void removeRows(int... row) {
		// 不可删除的为默认的。无论什么情况也不可删除。
		for (int i = row.length - 1; i >= 0; i--) {
			Object[] row2 = (Object[]) data.get(row[i]);
			// 如果是普通专色则可删除
			if (row2[0] == null || (!DEFAULT_CORLOR_NAMES.contains(row2[0]))) {
				data.remove(row[i]);
			}
		}
		fireTableDataChanged();
	}
}
