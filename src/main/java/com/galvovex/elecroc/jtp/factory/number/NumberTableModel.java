/*
 * Backs a Swing table of number-watermark entries: each row is a NumberEntry kept in a Vector, and
 * getValueAt maps the sixteen column indexes onto its fields. Numbers become strings and the two
 * boolean flags become localized true/false words. Every method that adds, replaces or removes
 * rows fires fireTableDataChanged, so attached views redraw the whole table.
 */
package com.galvovex.elecroc.jtp.factory.number;

import com.galvovex.elecroc.common.SystemParam;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 描述：数字水印表格模型
 * <hr/>
 */
public class NumberTableModel extends AbstractTableModel {
	private static final long serialVersionUID = -3285344705036587289L;
	private static SystemParam strLoader = SystemParam.getInstance(); // 字符串加载器实例
	private static final String TRUE_STR = SystemParam.getInstance().getResourceString("word.true");// 数字水印开关：开
	private static final String FALSE_STR = SystemParam.getInstance().getResourceString("word.false");// 数字水印开关：关
	// 列名
	private String[] columnNames = new String[] {
			strLoader.getResourceString("number.page"),
			strLoader.getResourceString("number.position"),
			strLoader.getResourceString("number.length"),
			strLoader.getResourceString("number.start"),
			strLoader.getResourceString("number.prefix"),
			strLoader.getResourceString("number.postfix"),
			strLoader.getResourceString("number.positionx"),
			strLoader.getResourceString("number.positiony"),
			strLoader.getResourceString("number.fontsize"),
			strLoader.getResourceString("number.interval"),
			strLoader.getResourceString("number.prefixInterval"),
			strLoader.getResourceString("number.postfixInterval"),
			strLoader.getResourceString("number.reverse"),
			strLoader.getResourceString("number.transparent"),
			strLoader.getResourceString("number.rotate"),
			strLoader.getResourceString("number.color") };

	/**
	 * Raw Vector whose elements getValueAt casts to NumberEntry, so storing anything else fails at
	 * render time with a ClassCastException.
	 */
	private Vector data = new Vector(); // 表格模型的数据

	@Override
	public int getColumnCount() { // 列数
		return columnNames.length;
	}

	@Override
	public int getRowCount() { // 行数,自定义
		return data.size();
	}

	/**
	 * 返回指定索引单元的值
	 * @param rowIndex 指定的行
	 * @param columnIndex 指定的列
	 * @return 指定单元的值
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		NumberEntry entry = (NumberEntry) (data.elementAt(rowIndex));
		// Case numbers must follow the order of the column headers, for example 12 is reverse and
		// 15 is colour; an index outside 0 to 15 yields the empty string.
		switch (columnIndex) {
			case 0:
				return entry.NumPage;
			case 1:
				return entry.NumPosition;
			case 2:
				return String.valueOf(entry.NumLength);
			case 3:
				return String.valueOf(entry.NumStart);
			case 4:
				return entry.NumPrefix;
			case 5:
				return entry.NumPostfix;
			case 6:
				return String.valueOf(entry.NumPositionX);
			case 7:
				return String.valueOf(entry.NumPositionY);
			case 8:
				return String.valueOf(entry.NumFontSize);
			case 9:
				return String.valueOf(entry.NumInterval);
			case 10:
				return String.valueOf(entry.NumPrefixInterval);
			case 11:
				return String.valueOf(entry.NumPostfixInterval);
			case 12:
				return (entry.NumReverse ? TRUE_STR : FALSE_STR);
			case 13:
				return (entry.Transparent ? TRUE_STR : FALSE_STR);
			case 14:
				return String.valueOf(entry.NumRotate);
			case 15:
				return entry.NumColor;
			default:
				break;
		}
		return "";
	}

	/**
	 * Takes no row or column: it appends obj as a new last row without any duplicate check, then
	 * refreshes the view.
	 */
	public void setValueAt(Object obj) {
		data.addElement(obj);
		fireTableDataChanged();
	}

	/**
	 * 返回指定索引单元的列名
	 */
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * 给表格模型加数据
	 * 
	 * @param numEntry NumberEntry Object
	 */
	public void addData(NumberEntry numEntry) {
		// The duplicate test relies on NumberEntry.equals; an entry already present is ignored and
		// no event fires.
		if (data.contains(numEntry)) {
			return;
		}
		data.add(numEntry);
		// Passes the same Vector back in, which only fires the change event.
		setData(data);
	}

	/**
	 * 给表格模型设置数据
	 * 
	 * @param new_data 新的数据
	 */
	public void setData(Vector new_data) {
		// The caller's Vector is kept by reference, so later changes made through either side are
		// shared.
		data = new_data;
		fireTableDataChanged();
	}

	/**
	 * 返回当前数据
	 * 
	 * @return 表格模型的数据 Vector
	 */
	public Vector getData() {
		// Returns the live Vector, and changing it directly fires no table event.
		return data;
	}

	/**
	 * 删除指定行的数据
	 * 
	 * @param i 行索引
	 */
	public void delData(int i) {
		data.removeElementAt(i);
		fireTableDataChanged();
	}

	/**
	 * 清空数据表格
	 */
	public void emptyData() {
		data.removeAllElements();
		fireTableDataChanged();
	}
}
