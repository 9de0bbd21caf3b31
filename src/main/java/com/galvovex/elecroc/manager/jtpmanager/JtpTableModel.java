/*
 * Read-only table model over JTPInfo rows held in the inherited data vector. Column headings and
 * column classes are built once in the constructor as parallel six-entry arrays. Each cell is read
 * by passing the column index to JTPInfo.getValue, so that order must match the headings.
 * reloadJTPInfo replaces the rows with only the editable processors, and the getJTPList methods
 * return copies or status-filtered lists.
 */
package com.galvovex.elecroc.manager.jtpmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.model.jtp.JTPInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class JtpTableModel extends SortableTableModel<JTPInfo> {
	/**
	 * 处理器表模型
	 */
	private static final long serialVersionUID = -1597844841987021907L;
	private String[] columnNames; //列标题
	private Class<?>[] colClass; //列数据类型
	private SystemParam param = SystemParam.getInstance();

	/**
	 * 构造函数
	 */
	public JtpTableModel() {
		columnNames = getColumnNames();
		colClass = getColumnClasses();
	}

	@Override
	public Object getValueAt(int row, int col) {
		// A row outside 0..size-1 yields null instead of throwing.
		if ((row < data.size()) && (row >= 0)) {
			JTPInfo value = data.elementAt(row);
			Object obj = value.getValue(col);
			return obj;
		}
		return null;

	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public boolean isCellEditable(int row, int col) {
		boolean editable = false;
		return editable;
	}

	//取一行字符串，=右边的就是要获取到的值
	@Deprecated
	private String getValue(String line) {
		String value = null;
		int index = line.indexOf('=');
		if (index == -1) {
			value = line;
		} else {
			value = line.substring(index + 1);
		}
		return value;

	}

	public void setValueAt(Object value, int row, int col) {
	}

	public void clear() {
		this.data.removeAllElements();
	}

	public JTPInfo get(int index) {
		return data.elementAt(index);
	}

	/**
	 * 取列名数组
	 *
	 * @return String[] 列名数组
	 */
	private String[] getColumnNames() {
		String[] columns = new String[] {
			param.getResourceString("word.ID"/* "ID" */),
			param.getResourceString("word.name"/* "名称" */),
			param.getResourceString("word.type"/* "类型" */),
			param.getResourceString("word.server"/* "服务器" */),
			param.getResourceString("word.status"/* "状态" */),
			param.getResourceString("jtpmanager.loadblance"/* "负载均衡" */) };
		return columns;
	}

	private Class<?>[] getColumnClasses() {
		Class[] classes = new Class[] { Integer.class, String.class, String.class, String.class, String.class, String.class };
		return classes;
	}

	public int getColumnCount() {
		int count = columnNames.length;
		return count;
	}

	public Class<?> getColumnClass(int col) {
		return colClass[col];
	}

	public int getRowCount() {
		return data.size();
	}

	public int[] getFixedColumnIndexs() {
		// Returns {0, 1, 3, 4}; the first slot keeps Java's default value of 0.
		int[] indexes = new int[4];
		indexes[1] = 1;
		indexes[2] = 3;
		indexes[3] = 4;
		return indexes;
	}

	public Vector<JTPInfo> getJTPList() {
		return new Vector<JTPInfo>(this.data);
	}

	/**
	 *取指定状态的处理器
	 *
	 * @param isStart 是否为启动状态
	 * @return
	 */
	public List<JTPInfo> getJTPList(boolean isStart) {
		// Matching is exact: started means status 0x00, otherwise 0x80, so rows with any other
		// status appear in neither list.
		int status = (isStart) ? 0x00 : 0x80;
		return getJTPList(status);
	}

	private List<JTPInfo> getJTPList(int status) {
		ArrayList<JTPInfo> jtps = new ArrayList<JTPInfo>(this.data.size());
		for (JTPInfo jtpInfo : this.data) {
			if (jtpInfo.getStatus() == status) {
				jtps.add(jtpInfo);
			}
		}
		return jtps;
	}

	/**
	 * 重新加载处理器列表
	 * @param jtpInfoList
	 */
	public void reloadJTPInfo(List<JTPInfo> jtpInfoList) {
		this.data.removeAllElements();
		for (JTPInfo myjtp : jtpInfoList) {
			if (myjtp.isEditable()) {
				this.data.addElement(myjtp);
			}
		}
	}

}
