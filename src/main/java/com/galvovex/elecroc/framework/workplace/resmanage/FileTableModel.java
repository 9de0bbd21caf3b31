/*
 * Shows a Vector of FileNode as a read-only four-column table: name, size in KB, type and modified
 * time. Each cell comes from FileNode.getValue for its column index. Column titles are read from
 * SystemParam once, at construction. The data field belongs to SortableTableModel and is replaced
 * wholesale by the constructor or setData.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class FileTableModel extends SortableTableModel {

	private String[] columnNames;
	private Class[] columnTypes;

	public FileTableModel() {
		initTableColumnName();
	}

	public FileTableModel(Vector<FileNode> data) {
		initTableColumnName();
		this.data = data;
	}

	@Override
	public Vector<FileNode> getData() {
		return data;
	}

	public void setData(Vector<FileNode> data) {
		this.data = data;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return columnTypes[col];
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object obj = null;
		// An out-of-range row gives null instead of an exception; getFileNode has no such check.
		if (row < data.size() && row >= 0) {
			FileNode node = (FileNode) this.data.get(row);
			return node.getValue(col);
		}
		return obj;
	}

	public FileNode getFileNode(int row) {
		FileNode node = (FileNode) this.data.get(row);
		return node;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	private void initTableColumnName() {
		SystemParam param = SystemParam.getInstance();
		this.columnNames = new String[4];
		columnTypes = new Class[4];

		this.columnNames[0] = param.getString("word.name", "Name");
		// These two titles use getResourceString, with no default text as the other two have.
		this.columnNames[1] = param.getResourceString("word.size") + "(KB)";
		this.columnNames[2] = param.getResourceString("word.type");
		this.columnNames[3] = param.getString("word.modifiedTime", "Date modified");

		columnTypes[0] = String.class;
		columnTypes[1] = String.class;
		columnTypes[2] = String.class;
		columnTypes[3] = String.class;
	}
	
	public int[] getFixedColumnIndexs() {
		// A fresh int[1] holds {0}, the name column.
		return new int[1];
	}

	/**
	 * @return type 菜单里面要隐藏的column
	 */
	public int[] getHiddenColumnIndexs() {
		int[] hiddenColumns = new int[1];
		// Column 2, the type column, is the one listed as hidden.
		hiddenColumns[0] = 2;
		return hiddenColumns;
	}
}
