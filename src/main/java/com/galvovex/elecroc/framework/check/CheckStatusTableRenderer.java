/*
 * Draws a check item's status as a centred icon with no text.
 */
package com.galvovex.elecroc.framework.check;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a check item's status as its icon, centred.
 */
public class CheckStatusTableRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public CheckStatusTableRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Passing null as the value keeps the superclass from printing the status as text, while
		// it still applies the selection and focus colours. Any value that is not a CheckStatus
		// leaves the cell empty.
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		setIcon(value instanceof CheckStatus ? ((CheckStatus) value).getStatusIcon() : null);
		return this;
	}
}
