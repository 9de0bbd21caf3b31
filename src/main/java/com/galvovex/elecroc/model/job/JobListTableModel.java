/*
 * Table model whose rows are BaseJob objects kept in the inherited data vector, with column names
 * supplied by the caller. Cells are read-only, and the add and delete helpers change the vector
 * and then fire table events so attached views refresh. Lookups by id and by name read columns 0
 * and 1 through getValueAt.
 */
package com.galvovex.elecroc.model.job;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * 复用TableModel类,创建其派生类
 *
 */
public class JobListTableModel extends SortableTableModel {
	private static final long serialVersionUID = 4718145993332465369L;

	/**
	 * 列名数组
	 */
	private String[] columnNames;

	/**
	 * 默认构造
	 */
	public JobListTableModel() {
	}

	/**
	 * 带参数的构造函数
	 *
	 * @param cols JOB每个字段的列名
	 * @param data JOB的每个字段的值
	 */
	public JobListTableModel(String[] cols, List data) {
		// The array is kept as given, while the list's elements are copied into the inherited
		// vector.
		columnNames = cols;
		this.data.addAll(data);
	}

	/**
	 * 给定行号获得对应的Job,并不是对应的数据库中的一条数据
	 *
	 * @param i
	 * @return
	 */
	public BaseJob getJob(int i) {
		// A row index outside the vector makes elementAt throw.
		return (BaseJob) data.elementAt(i);
	}

	/**
	 * 得到 Job的向量集合
	 *
	 * @return
	 */
	public Vector getData() {
		// This is the live vector; changes made through it fire no table events.
		return data;
	}

	/**
	 * 设置Job类的字段的列名
	 *
	 * @param strArray
	 */
	public void setColumnNames(String[] strArray) {
		columnNames = strArray;
	}

	/**
	 * 得到列名 数组
	 *
	 * @return
	 */
	public String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * 得到列名的数目
	 */
	public int getColumnCount() {
		// With the no-argument constructor, setColumnNames must be called before the table asks
		// for columns.
		return columnNames.length;
	}

	/**
	 * 获得指定列的名称
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * 获得指定列的类型
	 */
	public Class<?> getColumnClass(int col) {
		// Column types follow BaseJob.getValue: 0 is the Integer id, 4 and 7 are Dates, the rest
		// are Strings.
		if (col == 0) {
			return Integer.class;
		}
		if (col == 4 || col == 7) {
			return Date.class;
		} else if (col == 7) {
			return BigDecimal.class;
		} else {
			return String.class;
		}
	}

	/**
	 * 返回行数,即返回向量data的长度
	 */
	public int getRowCount() {
		return data.size();
	}

	/**
	 * 判断某个单元格是否可以编辑
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * 增加一个Job
	 *
	 * @param job
	 */
	public void addJob(BaseJob job) {
		// The size is taken before the append, so with 3 rows the insert event names row 3, the
		// new last row.
		int row = data.size();
		data.addElement(job);
		fireTableRowsInserted(row, row);
	}

	/**
	 * 删除指定行的数据
	 *
	 * @param row
	 */
	public void deleteValueAt(int row) {
		data.removeElementAt(row);
		fireTableDataChanged();
	}

	/**
	 * 根据Job名字删除Joblist中对应的job项
	 *
	 */
	public void deleteValueByName(String jobName) {
		// Only the first row whose column 1 name matches is removed; the scan then stops.
		for (int i = 0; i < data.size(); i++) {
			String name = (String) getValueAt(i, 1);
			if (name.equals(jobName)) {
				data.removeElementAt(i);
				fireTableDataChanged();
				return;
			}
		}
	}

	/**
	 * 根据Job对象删除Joblist中对应的job项
	 *
	 */
	public void deleteValueByNames(Collection<BaseJob> jobs) {
		if (data.isEmpty() || jobs == null || jobs.isEmpty())
			return;
		// Matches are gathered first and removed in one call, so the vector is not changed while
		// it is being iterated.
		List<BaseJob> deletes = new ArrayList<BaseJob>();
		for (Object o : data) {
			BaseJob temp = (BaseJob) o;
			for (BaseJob tem : jobs) {
				if (temp.getJobName().equals(tem.getJobName())) {
					deletes.add(temp);
				}
			}
		}
		data.removeAll(deletes);
		fireTableDataChanged();
	}

	/**
	 * 根据jod的id 获得jod对象
	 *
	 * @param jobID
	 * @return
	 */
	public BaseJob getJobByID(int jobID) {
		// Linear scan on column 0; null when no row has the id.
		int id = -1;
		for (int i = 0; i < data.size(); i++) {
			id = (Integer) getValueAt(i, 0);
			if (id == jobID) {
				return (BaseJob) data.elementAt(i);
			}
		}
		return null;
	}

	public int[] getFixedColumnIndexs() {
		return new int[] { 0, 1 };
	}

	public int[] getHiddenColumnIndexs() {
		return new int[] { 5, 7, 9 };
	}
}
