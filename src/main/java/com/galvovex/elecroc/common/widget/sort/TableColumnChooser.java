/*
 * Keeps each TableColumn that the column model held at install in allColumns, keyed by model
 * index, so a hidden column can be removed from the model and added back later. install applies
 * the saved list, or else the model's defaults, and then listens on the header. Each menu toggle
 * changes the column model and rewrites the whole hidden list. install adds to allColumns without
 * clearing it; only uninstall clears it and shows every column again.
 */
package com.galvovex.elecroc.common.widget.sort;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The header's popup menu shows or hides columns; the hidden model columns are kept in pref under
 * "HiddenColumns". Model columns in the table's "FixedColumns" client property (int[]) always
 * show. Without a saved choice, the model's hidden column indexes are hidden.
 */
public class TableColumnChooser extends MouseAdapter
{
	private static final String HIDDEN_COLUMNS = "HiddenColumns";

	private Preferences pref;
	private JTable table;
	/**
	 * Only columns present at install get an entry, so a model column missing then is never
	 * offered in the menu or shown again.
	 */
	private Map<Integer, TableColumn> allColumns = new HashMap<Integer, TableColumn>();

	public TableColumnChooser(Preferences pref)
	{
		this.pref = pref;
	}

	public void install(JTable table)
	{
		this.table = table;
		TableColumnModel cm = table.getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			TableColumn column = cm.getColumn(i);
			allColumns.put(column.getModelIndex(), column);
		}
		// Null means no saved choice, so the model's defaults apply. A saved empty string means
		// "hide nothing" and skips the defaults. A saved value of "2,5" hides model columns 2 and
		// 5.
		String hidden = pref.get(HIDDEN_COLUMNS, null);
		if (hidden != null)
		{
			for (String s : hidden.split(","))
			{
				try
				{
					// setColumnVisible ignores unknown and fixed indexes, so a stale saved entry
					// has no effect.
					setColumnVisible(Integer.parseInt(s.trim()), false);
				}
				catch (NumberFormatException e)
				{
					// an empty list or a bad entry hides nothing
				}
			}
		}
		else if (table.getModel() instanceof SortableTableModel)
		{
			for (int col : ((SortableTableModel<?>) table.getModel()).getHiddenColumnIndexs())
			{
				setColumnVisible(col, false);
			}
		}
		// The listener is added last, after the hidden state has been applied.
		table.getTableHeader().addMouseListener(this);
	}

	public void uninstall(JTable table)
	{
		table.getTableHeader().removeMouseListener(this);
		// Every known column is shown again before the map is cleared, so the table is left with
		// its full column set.
		for (Integer col : allColumns.keySet())
		{
			setColumnVisible(col, true);
		}
		allColumns.clear();
		this.table = null;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// Both press and release are handled, because the popup trigger comes on press on some
		// platforms and on release on others.
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		showPopup(e);
	}

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger() || table == null)
		{
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		TableModel model = table.getModel();
		for (int i = 0; i < model.getColumnCount(); i++)
		{
			// Model columns unknown at install, and fixed columns, get no menu item.
			if (!allColumns.containsKey(i) || isFixed(i))
			{
				continue;
			}
			final int col = i;
			// The check mark reflects whether the column is in the column model right now.
			final JCheckBoxMenuItem item = new JCheckBoxMenuItem(model.getColumnName(i), isVisible(i));
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// By the time the action runs, the item's selected state is already toggled,
					// so it gives the requested visibility. The preference is rewritten after
					// every toggle.
					setColumnVisible(col, item.isSelected());
					saveHiddenColumns();
				}
			});
			menu.add(item);
		}
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	private boolean isFixed(int modelCol)
	{
		Object fixed = table.getClientProperty("FixedColumns");
		if (fixed instanceof int[])
		{
			for (int c : (int[]) fixed)
			{
				if (c == modelCol)
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean isVisible(int modelCol)
	{
		TableColumnModel cm = table.getColumnModel();
		for (int i = 0; i < cm.getColumnCount(); i++)
		{
			if (cm.getColumn(i).getModelIndex() == modelCol)
			{
				return true;
			}
		}
		return false;
	}

	private void setColumnVisible(int modelCol, boolean visible)
	{
		TableColumn column = allColumns.get(modelCol);
		// Does nothing when the column is unknown, already in the requested state, or fixed and
		// asked to hide. A fixed column can still be shown.
		if (column == null || visible == isVisible(modelCol) || (!visible && isFixed(modelCol)))
		{
			return;
		}
		TableColumnModel cm = table.getColumnModel();
		if (!visible)
		{
			cm.removeColumn(column);
			return;
		}
		// Put the column back before the first shown column of a higher model index.
		cm.addColumn(column);
		// Example: with model columns 0, 1 and 4 shown, showing 3 appends it at index 3. The loop
		// finds model 4 at index 2, and the move gives the order 0, 1, 3, 4. If no higher column
		// is shown, it stays last.
		int to = cm.getColumnCount() - 1;
		for (int i = 0; i < cm.getColumnCount() - 1; i++)
		{
			if (cm.getColumn(i).getModelIndex() > modelCol)
			{
				to = i;
				break;
			}
		}
		cm.moveColumn(cm.getColumnCount() - 1, to);
	}

	private void saveHiddenColumns()
	{
		StringBuilder sb = new StringBuilder();
		// Entries are written in the map's iteration order, which install does not depend on.
		for (Integer col : allColumns.keySet())
		{
			if (!isVisible(col))
			{
				if (sb.length() > 0)
				{
					sb.append(',');
				}
				sb.append(col);
			}
		}
		// With every column visible, this writes an empty string, which install treats as a saved
		// choice to hide nothing.
		pref.put(HIDDEN_COLUMNS, sb.toString());
	}
}
