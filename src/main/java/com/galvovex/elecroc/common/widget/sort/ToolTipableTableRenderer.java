package com.galvovex.elecroc.common.widget.sort;

import java.awt.Component;

import javax.swing.JTable;

/**
 * SortableTableRenderer whose tooltip shows the cell text, for text cut off by the column width.
 */
public class ToolTipableTableRenderer extends SortableTableRenderer
{
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = getText();
		setToolTipText((text == null || text.length() == 0) ? null : text);
		return this;
	}
}
