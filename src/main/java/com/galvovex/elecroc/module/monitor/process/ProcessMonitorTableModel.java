/*
 * Supplies the process list table: column titles are read from the resource strings once per
 * instance, rows are a Vector of ProcessUnit objects swapped in through setData, and all cells are
 * read-only. Static helpers turn status ids and names into each other through JTPStatus, turn a
 * submit-mode number into its label, and map a user name back to its id through the ProcessMonitor
 * user table.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPStatus;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * 进程查看列表数据表
 */
public class ProcessMonitorTableModel extends 
	SortableTableModel{
	
	/**
	 * Must stay declared above MODE_USER, because static initializers run in order and MODE_USER
	 * reads param.
	 */
	static SystemParam param=SystemParam.getInstance();
	
	public static final String MODE_USER=param.getResourceString("process.ProcessMonitor.SubmitMode2");
	
	public static final int nMODE_SYSTEM=1;
	public static final int nMODE_USER=0;
	
	private String[] columnNames = getColumnNames();
	
	public ProcessMonitorTableModel(){
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	/**
	 * Columns 0 (ID) and 4 (priority) are Integer so they sort numerically; ProcessUnit.getValue
	 * must return Integer at these same indexes.
	 */
	public Class getColumnClass(int col) {
		// 序号与优先级
		if (col==0||col==4){
			return java.lang.Integer.class;
		}
		return java.lang.String.class;
	}
	
	public String getColumnName(int col){
		// A column past the end gives null, but a negative column throws
		// ArrayIndexOutOfBoundsException.
		if (col<columnNames.length)
			return columnNames[col];
		return null;
	}
	
	public int getRowCount() {
		return data.size();
	}
	
	public boolean isCellEditable(int row, int col){
		return false;
	}
	
	public void setData(Vector data){
		// The caller's Vector itself is kept, so later changes to it show only after another table
		// event.
		this.data = data;
		this.fireTableDataChanged();
	}
	
	public ProcessUnit getProcJob(int index){
		// Throws ClassCastException if the row is not a ProcessUnit.
		return (ProcessUnit)data.elementAt(index);
	}
	
	public Vector getData(){
		return data;
	}
	
	public static String parseStatusName(int id){
		return JTPStatus.parse(id).getStatusName();
	}
	
	public static int parseStatusID(String name){
		return JTPStatus.parse(name).getStatus();
	}
	
	/**
	 * 分析模式字符串
	 */
	public static String parseSubmitMode(int mode){
		String strRet = null;
		// Only user mode (0) gets a label; system mode (1) and any other value show a single
		// space.
		switch(mode){
		case nMODE_USER:
			strRet = MODE_USER;
			break;
		default:
			strRet = " ";
		}
		return strRet;
	}
	
	/**
	 * 根据用户名查找用户ID,找不到返回-1
	 */
	public static int parseSubmitMode2(String str){
		Hashtable table= ProcessMonitor.getInstance().getUserTable();
		Iterator it =table.keySet().iterator();
		while(it.hasNext()){
			Object key=it.next();
			Object value=table.get(key);
			// Hashtable iteration order is unspecified, so if two ids share a name, either id may
			// be returned.
			if (value!=null && value.toString().equals(str)){
				// The key must be numeric text, or NumberFormatException propagates.
				return Integer.parseInt(key.toString());
			}
		}
		return -1;
	}
	
	/**
	 * 获取列名
	 */
	private String[] getColumnNames(){
		String id=param.getResourceString("process.ProcessMonitor.ColumnTitle0");
		String jobName=param.getResourceString("process.ProcessMonitor.ColumnTitle1");
		String submitTime=param.getResourceString("process.ProcessMonitor.ColumnTitle2");
		String finishedTime=param.getResourceString("process.ProcessMonitor.ColumnTitle3");
		String priority=param.getResourceString("process.ProcessMonitor.ColumnTitle4");
		String status=param.getResourceString("process.ProcessMonitor.ColumnTitle5");
		String submitMode=param.getResourceString("process.ProcessMonitor.ColumnTitle6");
		
		// The array order fixes the column indexes, so id stays at 0 and priority at 4 for
		// getColumnClass.
		String[] names={
			id,jobName,submitTime,finishedTime,
			priority,status,submitMode
		};
		return names;
	}
}
