package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.style.StyleManager;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Wrap a table cell to a table header renderer. the default header cell style
 * is applied to label renderers that have no custom style set.
 * 
 */
class TableHeaderRendererWrapper implements TableCellRenderer {

	private TableCellRenderer realRenderer;

	public TableHeaderRendererWrapper(TableCellRenderer realRenderer) {
		this.realRenderer = realRenderer;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		Component comp = realRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Only label renderers are styled. Any other component is returned untouched.
		if (comp instanceof JLabel) {
			JComponent c = (JComponent) comp;
			// A non-null "CustomStyleName" client property keeps the renderer's own style.
			// Otherwise the default header style is set again on every render call.
			if (c.getClientProperty("CustomStyleName") == null) {
				StyleManager.setStyle(c, "DefaultTableHeaderCellRendererStyle");
			}
		}
		return comp;
	}
}
