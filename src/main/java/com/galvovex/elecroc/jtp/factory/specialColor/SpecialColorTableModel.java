package com.galvovex.elecroc.jtp.factory.specialColor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.ArrayList;

/**
 *
 * SpecialColorTableModel provides core logic of <code>SpecialColorTable</code>
 * class, especially manipulation and handle of the data. This class extends
 * <code>SortableTableModel</code> so it contains support for sort in the
 * table. It has two fields, output mode and color name. It is used in spot
 * color setting dialog.
 *
 */
public class SpecialColorTableModel extends SortableTableModel {
	private static final long serialVersionUID = 5191097205597907363L;

	/** load string resources from the string resource loader */
	private SystemParam strLoader = SystemParam.getInstance();
	/** title of columns in the table */
	private String[] columns = new String[] { strLoader.getResourceString("graphic.specialColorOutputMode"),
			strLoader.getResourceString("graphic.specialColorName") };

	/**
	 * Return the number of columns in the table.
	 *
	 * @return the number of columns in the table
	 */
	public int getColumnCount() {
		// The table has two columns, output mode and color name.
		return this.columns.length;
	}

	/**
	 *
	 * Return name of the column with specified index
	 *
	 * @param col
	 *            int index of the column
	 * @return String name of the corresponding column
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int col) {
		return this.columns[col];
	}

	/**
	 *
	 * Judge if the cell in the specified row and column is editable.
	 *
	 * @param rowIndex
	 *            int row index of the cell
	 * @param columnIndex
	 *            int the column index of the cell
	 * @return boolean return true because all the cells are editable
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Every cell is editable, including for the "L1400" device, where the dialog hides Add and
		// Delete.
		return true;
	}

	/**
	 *
	 * return the <code>SpecialColor</code> object located in the specified row
	 *
	 * @param row
	 *            int the specified row
	 * @return SpecialColor the corresponding <code>SpecialColor</code> object
	 */
	public SpecialColor getSelectedSpecialColor(int row) {
		// The row indexes data directly.
		return (SpecialColor) data.get(row);
	}

	/**
	 * Add specified special color information to the table, if the special
	 * color has exist, ignore this action.
	 *
	 * @param specialColor
	 *            the added special color
	 */
	public void addData(SpecialColor specialColor) {
		// A color counts as existing only if both the output mode and the name match; the same
		// name with another mode is still added, and the dialog's close check then reports the
		// duplicate name.
		if (data.contains(specialColor)) {
			return;
		}

		data.add(specialColor);
		// The list is handed to setData as a new copy.
		setData(new ArrayList(data));
	}

	/**
	 * remove specified color from the table
	 *
	 * @param name
	 *            value indicate which color to be removed
	 */
	public void remove(String name) {
		// row stays -1 when no name matches, and then no deleted event is fired.
		int sz = data.size(), row = -1;

		for (int i = 0; i < sz; ++i) {
			if (((SpecialColor) data.get(i)).getName().equals(name)) {
				row = i;
				// Only the first row with that name is removed; the break stops the loop before
				// the removal shifts later indexes.
				data.remove(i);
				break;
			}
		}

		if (row >= 0) {
			fireTableRowsDeleted(row, row);
		}
	}

	/**
	 * remove special color located in specified row in the table
	 *
	 * @param index
	 *            int index location of the color which is to be removed
	 */
	public void removeSpecialColor(int index) {
		if (index >= 0 && index < data.size()) {
			data.remove(index);
			// The deleted event is fired only when a row was actually removed.
			fireTableRowsDeleted(index, index);
		}
	}
}
