/*
 * Works as a mouse listener on a JTableHeader, since the event source is cast to one. On a left
 * double click near a column border, it finds the column to the left of that border. It measures
 * the header renderer and every row's prepared cell renderer, and sets the largest preferred width
 * as the column's width and preferred width.
 */
package com.galvovex.elecroc.common.widget.sort;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A double click on the border right of a header column fits the column to its widest cell.
 */
public class ColumnFitAdapter extends MouseAdapter
{
	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e))
		{
			return;
		}
		JTableHeader header = (JTableHeader) e.getSource();
		// Null when the click is inside a column rather than near one of its edges, or outside all
		// columns.
		TableColumn column = getResizingColumn(header, e.getPoint());
		if (column == null)
		{
			return;
		}
		JTable table = header.getTable();
		// The view index of the column is needed because the renderers are asked for view columns.
		int col = header.getColumnModel().getColumnIndex(column.getIdentifier());
		int width = 0;
		TableCellRenderer headerRenderer = column.getHeaderRenderer();
		if (headerRenderer == null)
		{
			headerRenderer = header.getDefaultRenderer();
		}
		// Row -1 asks the header renderer for the header cell, not for a data row.
		Component comp = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false, -1, col);
		width = comp.getPreferredSize().width;
		// The header width is the starting minimum. Only the data cells get the intercell spacing
		// added.
		for (int row = 0; row < table.getRowCount(); row++)
		{
			comp = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
			width = Math.max(width, comp.getPreferredSize().width + table.getIntercellSpacing().width);
		}
		header.setResizingColumn(column);
		column.setWidth(width);
		column.setPreferredWidth(width);
		header.setResizingColumn(null);
	}

	/**
	 * The column whose right edge lies within 3 pixels of p, or null.
	 */
	private TableColumn getResizingColumn(JTableHeader header, Point p)
	{
		int col = header.columnAtPoint(p);
		if (col == -1)
		{
			return null;
		}
		java.awt.Rectangle r = header.getHeaderRect(col);
		// Shrinking by 3 pixels on each side means that a point still inside is at least 3 pixels
		// from both edges. For example, column 2 at x 100 to 199 becomes x 103 to 196.
		r.grow(-3, 0);
		if (r.contains(p))
		{
			return null;
		}
		int midPoint = r.x + r.width / 2;
		// Near the left edge, the border belongs to the previous column. In the example above, a
		// click at x 101 lies left of the midpoint 103 + 47 = 150, so column 1 is chosen.
		int columnIndex = (p.x < midPoint) ? col - 1 : col;
		// The left edge of the first column has no column to its left.
		if (columnIndex == -1)
		{
			return null;
		}
		return header.getColumnModel().getColumn(columnIndex);
	}
}
