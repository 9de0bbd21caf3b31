/*
 * Sizes every column of a JTable to fit its content. The header width comes from the column's own
 * header renderer, or else from the table header's default renderer. Each row's prepared cell
 * renderer can then only widen it, and the widest value plus a fixed margin becomes the column's
 * preferred width.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sizes table columns to their contents.
 */
public class ColumnResizer {

	private static final int MARGIN = 6;

	/** Sets each column's preferred width to the widest of its header and its cells. */
	public static void resizeTableColumns(JTable table) {
		for (int col = 0; col < table.getColumnCount(); col++) {
			TableColumn column = table.getColumnModel().getColumn(col);
			int width = 0;
			TableCellRenderer headerRenderer = column.getHeaderRenderer();
			// When there is neither a column renderer nor a table header, width starts at 0 and
			// only the cells count.
			if (headerRenderer == null && table.getTableHeader() != null) {
				headerRenderer = table.getTableHeader().getDefaultRenderer();
			}
			if (headerRenderer != null) {
				Component c = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(),
						false, false, -1, col);
				width = c.getPreferredSize().width;
			}
			// Because only Math.max is applied, an empty table leaves the header width, and every
			// row is rendered once per column.
			for (int row = 0; row < table.getRowCount(); row++) {
				Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
				width = Math.max(width, c.getPreferredSize().width);
			}
			// For example, a header 40 wide and a widest cell 72 wide give a preferred width of
			// 78.
			column.setPreferredWidth(width + MARGIN);
		}
	}
}
