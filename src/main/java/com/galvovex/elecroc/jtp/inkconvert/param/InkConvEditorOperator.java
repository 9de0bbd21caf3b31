package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.common.SystemParam;

/**
 * 专色替换表格数据的操作类，单元格不可直接编辑
 * 
 */
public class InkConvEditorOperator implements InkConvDataOperator {
	private InkConvData data;//操作的数据对象
	private SystemParam param = SystemParam.getInstance();//系统参数对象
	/**
	 * The column order must match InkConvData.getData: 0 is Page Color and 1 is Output.
	 */
	private final String[] colomnNames = { SystemParam.getInstance().getString("inkconvert.pagecolor", "Page Color"),
			SystemParam.getInstance().getString("inkconvert.table.output", "Output") };//表头
	/**
	 * 构造方法，生成数据管理对象，初始化操作数据
	 * @param data 需要操作的数据对象
	 */
	public InkConvEditorOperator(InkConvData data) {
		this.data = data;
		
	}
	/**
	 * 得到InkConvData数据的列数
	 * @return InkConvData数据的列数
	 */
	@Override
	public int getColumnCount() {
		return colomnNames.length;
	}
	/**
	 * 得到InkConvData数据指定列的列名
	 * @param column 指定的列号
	 * @return 指定列的列名
	 */
	@Override
	public String getColumnName(int column) {
		return colomnNames[column];
	}
	/**
	 * 得到InkConvData数据中指定表格的色彩信息
	 * @param rowIndex 表格所在行
	 * @param columnIndex 表格所在列
	 * @return 表格的色彩信息，包括颜色以及颜色的换色配比
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return data.getData(rowIndex, columnIndex);
	}
	/**
	 * 所有单元格均不支持编辑
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Cells change only through setValueAt calls made in code, never through the table's cell
		// editor.
		return false;
	}
	/**
	 * 设置InkConvData数据中指定表格的色彩信息
	 * @param value 需要设置的色彩信息，包括色彩以及色彩的换色配比信息
	 * @param rowIndex 表格所在行
	 * @param columnIndex 表格所在列
	 */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		data.setData(value, rowIndex, columnIndex);
	}
}
