/*
 * Presents a vector of ColorPair as three columns: a Boolean enable flag, then the source and
 * target colors as text. Only the flag column is editable, and both a cell edit and the select-all
 * toggle write straight into the shared ColorPair objects, then fire change events so the table
 * repaints. setData swaps the whole vector and fires a full refresh.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.pdfcolormanager.color.ColorPair;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * 色彩映射表格模型：每行一个颜色对，列为 启用、源色、目标色
 */
public class FColorMapTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private Vector<ColorPair> data;
	private String[] columnNames;

	public FColorMapTableModel(Vector<ColorPair> data) {
		this.data = data;
		SystemParam param = SystemParam.getInstance();
		columnNames = new String[] {"",
			param.getString("PDFColorManagerJTP.ColorMap.From", "From"),
			param.getString("PDFColorManagerJTP.ColorMap.To", "To")};
	}

	public void setData(Vector<ColorPair> data) {
		this.data = data;
		fireTableDataChanged();
	}

	public int getRowCount() {
		// A null vector shows as an empty table.
		return data == null ? 0 : data.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class<?> getColumnClass(int column) {
		// Reporting Boolean lets the table render and edit column 0 as a checkbox.
		return column == 0 ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int column) {
		return column == 0;
	}

	public Object getValueAt(int row, int column) {
		ColorPair pair = data.get(row);
		switch (column) {
		case 0:
			return Boolean.valueOf(pair.IsUsing());
		case 1:
			return pair.from.toString();
		// Column 2, and any higher index, returns the target color text.
		default:
			return pair.to.toString();
		}
	}

	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			data.get(row).setUsing(((Boolean) value).booleanValue());
			fireTableCellUpdated(row, column);
		}
	}

	/** 表头全选/全不选：只对启用列有效 */
	public void selectAll(boolean isSelected, int column) {
		if (column != 0)
			return;
		for (ColorPair pair : data) {
			pair.setUsing(isSelected);
		}
		fireTableDataChanged();
	}
}
