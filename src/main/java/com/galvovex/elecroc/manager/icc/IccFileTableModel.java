/*
 * Table model that shows a Vector of IccFile rows in two read-only columns, name and modified
 * date, built on SortableTableModel, whose data field holds the rows.
 */
package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * ICC表表格模型
 */
public class IccFileTableModel extends SortableTableModel {
	private String[] columnName;
	private Class[] columnTypes;

	public IccFileTableModel() {
		super();
		iniTableColumnName();
	}

	public IccFileTableModel(Vector data) {
		super();
		this.data = data;
	}

	public Vector getData() {
		return data;
	}

	/**
	 * Replaces the row Vector; no change event is fired here.
	 */
	public void setData(Vector data) {
		this.data = data;
	}

	public int getColumnCount() {
		return columnName.length;
	}

	public String getColumnName(int c) {
		return columnName[c];
	}

	public Class<?> getColumnClass(int c) {
		return columnTypes[c];
	}

	/**
	 * Rows outside the data give null instead of throwing; each cell comes from IccFile.getValue
	 * with the column index.
	 */
	public Object getValueAt(int row, int col) {
		if (row >= data.size() || row < 0)
			return null;
		IccFile iccFile = (IccFile) data.get(row);
		return iccFile.getValue(col);
	}

	// 表格不可编辑
	public void setValueAt(Object obj, int row, int col) {
	}

	/**
	 * Headers come from resource keys with English defaults, and both columns are typed String.
	 */
	private void iniTableColumnName() {
		SystemParam param = SystemParam.getInstance();
		columnName = new String[] {
				param.getString("word.name", "Name"),
				param.getString("word.modifiedTime", "Date modified") };
		columnTypes = new Class[] { String.class, String.class };
	}

}
