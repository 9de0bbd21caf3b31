/*
 * Takes over after the default renderer has filled in text and colours. Dates get their text again
 * from the renderer's own formatter, and unselected rows get alternating stripe backgrounds;
 * selected rows keep the default selection colours.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.widget.table.StripeTableCellRendererWrapper;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of SortableTable: striped rows, dates as "yyyy-MM-dd HH:mm:ss".
 */
public class SortableTableRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * One formatter per renderer instance, reused for every date cell.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof Date)
		{
			setText(dateFormat.format((Date) value));
		}
		// Stripes follow the view row number: row 0 gets the even colour, row 1 the odd colour,
		// row 2 the even colour again.
		if (!isSelected)
		{
			setForeground(table.getForeground());
			setBackground((row % 2 == 1) ? StripeTableCellRendererWrapper.ODD_ROW_BG_COLOR
					: StripeTableCellRendererWrapper.EVEN_ROW_BG_COLOR);
		}
		return this;
	}
}
