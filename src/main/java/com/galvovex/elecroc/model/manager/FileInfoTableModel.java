/*
 * Backs a read-only two-column table of FileInfo rows, showing a name column and a modified-time
 * column, both typed as String. Each cell comes from FileInfo.getValue(col) on that row's element
 * of the inherited data vector, and edits are discarded.
 */
package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class FileInfoTableModel extends SortableTableModel {

	// Columns
	private String[] columnNames;

	//Column Type
	private Class[] columnTypes;
	public FileInfoTableModel(){
		initTableColumnName();
	}
	public FileInfoTableModel(Vector<FileInfo> data){
		initTableColumnName();
		this.data = data;
	}

	@Override
	public Vector getData(){
		return data;
	}
	public void setData(Vector<FileInfo> data){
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
		if(row >= data.size()||row <0){
			return null;
		}
		FileInfo file =(FileInfo) data.get(row);
		return file.getValue(col);
	}

	/**
	 *  不可编辑，忽略设置的值
	 */
	public void setValueAt(Object obj,int row, int col) {

	}


	/**
	 * Each header is looked up through SystemParam, with an English fallback. The two arrays must
	 * stay the same length, because getColumnCount counts names while getColumnClass indexes
	 * types.
	 */
	private void initTableColumnName(){
		SystemParam param = SystemParam.getInstance();
		columnNames = new String[]{
				param.getString("word.name", "Name"),
				param.getString("word.modifiedTime","Date modified")
		};
		columnTypes = new Class[]{
				String.class,
				String.class
		};
	}

}
