/*
 * Wraps another TableCellRenderer and gives unselected rows alternating background colors. The
 * colors are read from the UIManager keys "Table.evenRowBackground" and "Table.oddRowBackground",
 * with fixed fallbacks. The real renderer builds the component; the wrapper then makes it opaque
 * and overrides its background.
 */
package com.galvovex.elecroc.lookandfeel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Wrap a table cell to a stripe table cell renderer.
 * 
 */
class StripeTableCellRendererWrapper implements TableCellRenderer {

	public static final Color ODD_ROW_BG_COLOR;
	public static final Color EVEN_ROW_BG_COLOR;

	static {
		Color evenRowColor = UIManager.getColor("Table.evenRowBackground");
		Color oddRowColor = UIManager.getColor("Table.oddRowBackground");
		if (evenRowColor == null) {
			evenRowColor = new Color(0xee, 0xee, 0xf0);
		}
		if (oddRowColor == null) {
			oddRowColor = Color.WHITE;
		}
		EVEN_ROW_BG_COLOR = evenRowColor;
		ODD_ROW_BG_COLOR = oddRowColor;
	}

	protected TableCellRenderer realRenderer;

	public StripeTableCellRendererWrapper(TableCellRenderer realRenderer) {
		this.realRenderer = realRenderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component comp = realRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (comp instanceof JComponent) {
			JComponent c = (JComponent) comp;
			c.setOpaque(true); // we should keep background colors.
		}

		// Selected rows keep the background the wrapped renderer chose. Row 0 counts as even and
		// gets EVEN_ROW_BG_COLOR, while row 3 gets ODD_ROW_BG_COLOR.
		if (!isSelected) {
			comp.setBackground(row % 2 == 1 ? ODD_ROW_BG_COLOR : EVEN_ROW_BG_COLOR);
		}

		return comp;
	}
}
