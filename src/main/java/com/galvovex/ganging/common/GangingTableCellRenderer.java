/*
 * Table cell renderer that shows Icon values as centred icons and other values as text,
 * right-aligned for numbers.
 */
package com.galvovex.ganging.common;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 拼大版表格的默认单元格渲染器：图标显示为图标，数字右对齐，提示显示完整内容
 */
public class GangingTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass call sets the text and colours. The same component serves every cell, so
		// icon, alignment and tooltip are set again on every call.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Icon) {
			setIcon((Icon) value);
			setText("");
			setHorizontalAlignment(SwingConstants.CENTER);
			setToolTipText(null);
		} else {
			setIcon(null);
			setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT
					: SwingConstants.LEFT);
			String text = getText();
			setToolTipText(text == null || text.length() == 0 ? null : text);
		}
		return this;
	}
}
