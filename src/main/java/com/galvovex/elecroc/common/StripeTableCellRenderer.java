/*
 * Renders table cells with the default renderer, then colors the background of unselected rows by
 * row parity; selected rows keep the selection colors the superclass set.
 */
package com.galvovex.elecroc.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that paints unselected rows in alternating stripes.
 */
public class StripeTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;
	private static final Color EVEN_ROW_COLOR = Color.WHITE;
	private static final Color ODD_ROW_COLOR = new Color(0xF4, 0xF4, 0xF4);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			// This is set on every unselected call because one component is reused for all cells.
			// Example: row 3 gives 3 % 2 == 1, so light gray; row 0 stays white.
			c.setBackground(row % 2 == 1 ? ODD_ROW_COLOR : EVEN_ROW_COLOR);
		}
		return c;
	}
}
