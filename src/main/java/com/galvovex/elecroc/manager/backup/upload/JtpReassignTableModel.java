/*
 * Table model for remapping JTPs: each row is a JtpReassign, with the old JTP shown as a String
 * and the new JTP as a JTPObject. Reads and writes go to the row object's getValue and setValue by
 * column index.
 */
package com.galvovex.elecroc.manager.backup.upload;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.util.Vector;

/**
 * JTP匹配信息表格模型
 */
public class JtpReassignTableModel extends SortableTableModel {
	private SystemParam param = SystemParam.getInstance();

	// 表格的各列名称
	private String[] columnNames = {
			param.getString("Archive.process.oldJTP", "Old JTP"),
			param.getString("Archive.process.newJTP", "New JTP") };
	private Class[] columnClasses = { String.class, JTPObject.class };

	public JtpReassignTableModel(Vector<JtpMatchPane.JtpReassign> data) {
		this.data = data;
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	
	
	/**
	 * 判断是否可编辑
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the new-JTP column can be edited; the old value is read-only.
		if(columnIndex==1){
			return true;
		}else{
			return false;
		}
		
	}

	@Override
	public String getColumnName(int c) {
		return columnNames[c];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return columnClasses[col];
	}

	/**
	 * Edits are written straight into the JtpReassign row object.
	 */
	@Override
	public void setValueAt(Object obj, int row, int col) {
		((JtpMatchPane.JtpReassign) data.get(row)).setValue(obj, col);
	}

	@Override
	public Object getValueAt(int row, int col) {
		return ((JtpMatchPane.JtpReassign) data.get(row)).getValue(col);
	}
}
