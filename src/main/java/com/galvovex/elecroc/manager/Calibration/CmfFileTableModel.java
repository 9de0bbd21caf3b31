/*
 * Table model that shows a vector of CmfFile rows in two String columns, name and modified time,
 * with localized headers. Cells are read through CmfFile.getValue, so the column order here must
 * match CmfFile's index order. Cell writes are discarded.
 */
package com.galvovex.elecroc.manager.Calibration;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * Adjust file table
 */
public class CmfFileTableModel extends SortableTableModel {
	
	private static final long serialVersionUID = 4634292425020791400L;
	private String[] columnName;
	private Class[] columnTypes;

	public CmfFileTableModel() {
		iniTableColumnName();
	}
	
	public CmfFileTableModel(Vector data){
		// Sets the data and fills in the column names and types.
		iniTableColumnName();
		// The given vector is used directly as the row store.
		this.data = data;
	}
	
	@Override
	public Vector getData() {
		return data;
	}
	
	/**
	 * Replaces the rows without firing an event, so callers must call fireTableDataChanged
	 * themselves.
	 */
	public void setData(Vector data) {
		this.data = data;
	}
	
	public int getColumnCount() {
		return this.columnName.length;
	}
	
	public String getColumnName(int c) {
		return this.columnName[c];
	}

	public Class<?> getColumnClass(int c) {
		return this.columnTypes[c];
	}
	
	public Object getValueAt(int row,int col){
		// A row outside the current data size yields null instead of an exception.
		if ((row < this.data.size()) && (row >= 0)) {
			CmfFile cmfFile = (CmfFile)this.data.get(row);
			return cmfFile.getValue(col);
		}
		return null;
	}
	
	public void setValueAt(Object obj, int row,int col){
	}
	
	private void iniTableColumnName(){
		SystemParam param = SystemParam.getInstance();
		
		// The order here is the index order used by CmfFile.getValue, with 0 for the name and 1
		// for the time.
		this.columnName = new String[]{
				param.getString("word.name", "Name"),
				param.getString("word.modifiedTime", "Date modified")
				};
		this.columnTypes = new Class[]{String.class,String.class};
	}
	
}
