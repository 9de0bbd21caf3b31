/*
 * One renderer instance serves every header cell. Each call resets the text through the
 * superclass, copies the header's colours and font, and sets an arrow only on the column whose
 * model index is the table's sort column. Because the view column is converted before the
 * comparison, a column keeps its arrow after it has been dragged elsewhere.
 */
package com.galvovex.elecroc.common.widget.sort;

import com.galvovex.elecroc.common.widget.icon.ArrowIcon;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header cell with an up or down arrow on the column an ISortableTable is sorted by.
 */
public class SortableTableHeaderCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shared icons built once: the north arrow marks ascending order and the south arrow marks
	 * descending order.
	 */
	private static final Icon ASCENT_ICON = new ArrowIcon(7, SwingConstants.NORTH);
	private static final Icon DESCENT_ICON = new ArrowIcon(7, SwingConstants.SOUTH);

	public SortableTableHeaderCellRenderer()
	{
		// Centred content with the text left of the icon puts the arrow to the right of the column
		// name.
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		// Selection and focus are passed as false, so header cells never take the table's
		// selection look.
		super.getTableCellRendererComponent(table, value, false, false, row, column);
		Icon icon = null;
		if (table != null)
		{
			JTableHeader header = table.getTableHeader();
			if (header != null)
			{
				// These replace the colours and font the superclass took from the table, so the
				// cell matches the header.
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
			if (table instanceof ISortableTable)
			{
				ISortableTable sortable = (ISortableTable) table;
				int sortColumn = sortable.getSortColumn();
				// A sort column of -1 means unsorted, and no cell gets an arrow.
				if (sortColumn >= 0 && table.convertColumnIndexToModel(column) == sortColumn)
				{
					icon = sortable.isAscent() ? ASCENT_ICON : DESCENT_ICON;
				}
			}
		}
		// Setting null clears the arrow left by the previous call, since the same instance is
		// reused for every column.
		setIcon(icon);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		return this;
	}
}
