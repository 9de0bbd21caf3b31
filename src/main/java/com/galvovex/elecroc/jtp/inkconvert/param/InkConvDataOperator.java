package com.galvovex.elecroc.jtp.inkconvert.param;

/**
 * 专色替换页面的参数数据对象的管理操作
 * 
 */
public interface InkConvDataOperator {
	/**
	 * 获得PageColor和Output的列数
	 * @return PageColor和Output的列数
	 */
	public int getColumnCount();
	/**
	 * 获得表格指定列的名称
	 * @param column 表格的列
	 * @return 表格指定列的名称
	 */
	public String getColumnName(int column);
	/**
	 * 得到InkConvData数据指定表格的色彩信息
	 * @param rowIndex 表格的行
	 * @param columnIndex 表格的列
	 * @return 数据的表格色彩信息
	 */
	public Object getValueAt(int rowIndex, int columnIndex);
	/**
	 * 返回指定的表格是否支持编辑
	 * @param rowIndex 表格的行
	 * @param columnIndex 表格的列
	 * @return 返回指定的表格是否支持编辑
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex);
	/**
	 * 设置InkConvData数据指定表格的色彩信息
	 * @param value 需要设置的数据表格的色彩信息
	 * @param rowIndex 表格的行
	 * @param columnIndex 表格的列
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex);
}
