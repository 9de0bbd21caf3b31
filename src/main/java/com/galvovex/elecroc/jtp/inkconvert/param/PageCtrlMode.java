/*
 * A Swing table model over one InkConvData. The row count comes from the data, while column count,
 * cell values, edits and column names are handled by an InkConvEditorOperator.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import javax.swing.table.AbstractTableModel;

/**
 * InkConvData 的表格模型
 *
 */
public class PageCtrlMode extends AbstractTableModel {
	private InkConvDataOperator oper;
	private InkConvData data = new InkConvData();
	private static int OUTPUT = 1;
	private static int PAGECOLOR = 0;
	public PageCtrlMode(){
		// The operator wraps the same data instance that getData returns, so edits made through
		// setValueAt appear in that object.
		oper = new InkConvEditorOperator(data);
	}
	@Override
	public int getRowCount() {
		return data.getSize();//返回数据条数
	}

	@Override
	public int getColumnCount() {
		return oper.getColumnCount();//返回列数
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return oper.getValueAt(rowIndex,columnIndex);
	}
	@Override
	public void setValueAt(Object o, int rowIndex, int columnIndex) {
		oper.setValueAt(o,rowIndex,columnIndex);
	}
	@Override
	public String getColumnName(int column) {
		return oper.getColumnName(column);//返回对应列名称
	}
	public InkConvData getData(){
		return this.data;
	}
}
