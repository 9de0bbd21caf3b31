/*
 * Subclasses test one table row against the typed text. The three match entry points share a
 * circular scan over the view rows, which selects and scrolls to the first hit. install must
 * receive a JTable, because it keeps the cast component before the base install runs.
 */
package com.galvovex.elecroc.common.widget.quicksearch;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * Quick search over the rows of a JTable: the first matching row, counted from the selected one
 * and wrapping around, is selected.
 */
public abstract class TableQuickSearchPopup extends QuickSearchPopup
{
	protected JTable table;

	protected abstract boolean matchTableRow(JTable table, int row, String text);

	@Override
	public void install(JComponent c)
	{
		this.table = (JTable) c;
		super.install(c);
	}

	@Override
	protected boolean match(String str)
	{
		// The selected row is tried first, so a longer search text keeps a row that still matches.
		// With no selection (-1), the scan starts at row 0.
		return search(str, Math.max(table.getSelectedRow(), 0), 1);
	}

	@Override
	protected boolean matchNext(String str)
	{
		return search(str, table.getSelectedRow() + 1, 1);
	}

	@Override
	protected boolean matchPrevious(String str)
	{
		return search(str, table.getSelectedRow() - 1, -1);
	}

	private boolean search(String str, int from, int step)
	{
		int n = table.getRowCount();
		for (int i = 0; i < n; i++)
		{
			// With 4 rows and nothing selected, matchNext starts at 0. matchPrevious starts at -2,
			// which wraps to ((-2 % 4) + 4) % 4 = 2.
			int row = ((from + i * step) % n + n) % n;
			if (matchTableRow(table, row, str))
			{
				// The single-row interval replaces any earlier selection. Column 0's cell
				// rectangle, spacing included, is enough to scroll that row into view.
				table.getSelectionModel().setSelectionInterval(row, row);
				table.scrollRectToVisible(table.getCellRect(row, 0, true));
				return true;
			}
		}
		return false;
	}
}
