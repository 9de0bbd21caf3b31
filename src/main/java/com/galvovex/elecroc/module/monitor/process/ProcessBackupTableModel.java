/*
 * Table model for the backup list, where each row is a String[] with the file name in element 0
 * and the time in element 1, and no cell can be edited. setData stores the caller's Vector itself,
 * so remove also changes that Vector. checkProfileValid checks a proposed backup name against the
 * rows and asks before reusing an existing one.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 *  管理备份文件表模型
 * 
 */
public class ProcessBackupTableModel extends SortableTableModel {
	/** 列名 */
	private String[] columns = { 									
			SystemParam.getInstance().getResourceString("process.BackupInfo.Name"),
			SystemParam.getInstance().getResourceString("process.BackupInfo.Time"),
	};

	/**
	 * 获取列数
	 */
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * 获取列名
	 * @param col 列索引
	 * @return 列名
	 */
	public String getColumnName(int col) {
		return columns[col];
	}

	/**
	 * 获取行数
	 */
	public int getRowCount() {
		return data.size();
	}

	/**
	 * 表格是否可编辑
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * 设置数据
	 * @param data 数据
	 */
	public void setData(Vector data) {
		this.data = data;
		fireTableDataChanged();
	}

	/**
	 * 删除行数据
	 * @param name备份文件名
	 */
	public void remove(String name) {
		int sz = data.size();
		for (int i = 0; i < sz; i++) {
			// Only the first row whose name matches is removed; with no match nothing changes and
			// no event fires.
			if ( ((String[]) data.elementAt(i))[0].equals(name)) {
				data.removeElementAt(i);
				fireTableRowsDeleted(i, i);
				break;
			}
		}
	}
	
	/**
	 * @function 判断备份文件是否存在
	 * @param name 备份文件名
	 * @param comp 组建
	 * @return boolean
	 */
	public boolean checkProfileValid(String name, Component comp) {
		boolean bRet = true;
		SystemParam param = SystemParam.getInstance();
		//判断是否为空
		if (name==null) {
			return false;
		}
		if (name.trim().length() == 0) {
			JOptionPane
					.showMessageDialog(
							comp,
							param.getResourceString("process.BackupInfo.NameNullMsg"),
							param.getResourceString("message.warn"),
							JOptionPane.WARNING_MESSAGE);
			return false;
		}
		//判断表格中的数据
		int size = getRowCount();
		for (int i = 0; i < size; i++) {
			if (getValueAt(i, 0).toString().equals(name)) {
				//显示信息
				int nRet = JOptionPane.showConfirmDialog(null, param
						.getResourceString("process.BackupInfo.Exist"),
						param.getResourceString("profile.alertitle"),
						JOptionPane.OK_CANCEL_OPTION);
				// 0 is JOptionPane.OK_OPTION, so confirming the overwrite accepts the existing
				// name; cancel or closing the dialog rejects it.
				if (nRet == 0) {
					return true;
				}else {
					return false;
				}
			}
		}
		// A non-blank name not found in any row is accepted.
		return bRet;
	}

}
