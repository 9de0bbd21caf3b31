/*
 * A read-only table model whose headers and column types come from the caller instead of being
 * fixed, with rows held as Info objects in the inherited data vector. getValueAt casts the row to
 * Info and asks it for the column's value, returning null for rows outside the vector. setValueAt
 * discards edits.
 */
package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class InfoTableModel extends SortableTableModel {

	// Columns
	private String[] columnNames;

	//Column Type
	private Class[] columnTypes;

	/**
	 * When no types are given, every column is typed as String; the names array is kept by
	 * reference.
	 */
	public InfoTableModel(String[] columnNames){
		this.columnNames =columnNames ;	
		columnTypes = new Class[columnNames.length];
		for(int i = 0;i<columnTypes.length;i++){
			columnTypes[i] = String.class;
		}
	}
	/**
	 * The types array must be at least as long as the names array, because getColumnCount counts
	 * names and getColumnClass indexes types by the same column number.
	 */
	public InfoTableModel(String[] columnNames,Class[] columnTypes){
		this.columnNames =columnNames ;
		this.columnTypes = columnTypes;
	}
	public InfoTableModel(String[] columnNames,Vector<Info> data){
		this.columnNames =columnNames ;
		columnTypes = new Class[columnNames.length];
		for(int i = 0;i<columnTypes.length;i++){
			columnTypes[i] = String.class ;
		}
		this.data = data;

	}
	public InfoTableModel(String[] columnNames,Class[] columnTypes,Vector<Info> data){
		this.columnNames =columnNames ;
		this.columnTypes = columnTypes ;
		this.data = data;

	}
	public void setColumnNames(String[] columnNames){
		this.columnNames =columnNames ;
		// 列类型数量需与新列名一致
		columnTypes = new Class[columnNames == null ? 0 : columnNames.length];
		for(int i = 0;i<columnTypes.length;i++){
			columnTypes[i] = String.class ;
		}

	}
	public void setColumnNames(String[] columnNames,Class[] columnTypes){
		this.columnNames =columnNames ;
		this.columnTypes = columnTypes ;
	}
	@Override
	public Vector getData(){
		return data;
	}
	public void setData(Vector<Info> data){
		this.data = data;
	}
	/**
	 * 得到列数（表头)
	 * @return
	 */
	@ImplementsInterface
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * 得到某列的列名
	 * @param col
	 * @return
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * 得到某列类型
	 * @param c
	 * @return
	 */
	public Class<?> getColumnClass(int c) {
		return columnTypes[c];
	}

	/**
	 * 得到某个坐标的值，行越界时返回null
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// Example: with three rows, row 3 or row -1 yields null instead of an index error.
		if(row >= data.size()||row <0){
			return null;
		}
		Info info =(Info) data.get(row);
		return info.getValue(col);
	}

	/**
	 *  不可编辑，忽略设置的值
	 */
	public void setValueAt(Object obj,int row, int col) {

	}
}
