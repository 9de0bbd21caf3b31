/*
 * Draws screen table cells as the name of their data, greyed when the data is disabled or the cell
 * can't be edited.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 网屏表格的单元格绘制：显示单元格数据的名称，不可用或不可编辑的数据以灰色显示
 */
public class ScreenTableRender extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		boolean enabled = table.isEnabled();
		if (value instanceof ScreenCellData<?>) {
			ScreenCellData<?> data = (ScreenCellData<?>) value;
			setText(data.getName());
			// Values of other types are greyed only when the whole table is disabled.
			enabled = enabled && data.isEnable() && table.isCellEditable(row, column);
		}
		setEnabled(enabled);
		return this;
	}
}
