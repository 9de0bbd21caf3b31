/*
 * Gives table-model style access to one view of screening data: column count and names, plus
 * per-cell read, edit check and write.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

/**
 * 加网参数表格的一种数据视图(加网参数或专色)：提供列及单元格的读写
 */
public interface ScreeenDataOperator {
	int getColumnCount();

	String getColumnName(int column);

	Object getValueAt(int rowIndex, int columnIndex);

	boolean isCellEditable(int rowIndex, int columnIndex);

	void setValueAt(Object value, int rowIndex, int columnIndex);
}
