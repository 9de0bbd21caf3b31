/*
 * Abstract table model that reads and writes each cell by asking the row object, when it is
 * Indexable, for the value at that column index. Rows outside the data, and rows that are not
 * Indexable, read as null and ignore writes.
 */
package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;

import java.util.Vector;

/** Base of the processors' spot tables: subclasses name the columns, rows are Indexable spots. */
public abstract class ColorManageSpotModel extends MyCustomSpotTableModel {
	private static final long serialVersionUID = 1L;
	private static final SystemParam sysParam = SystemParam.getInstance();
	public static final String ID = sysParam.getString("word.id", "ID");
	public static final String OUTPUT = sysParam.getString("word.output", "Output");
	/**
	 * These column titles are shared by subclasses and are resolved from resources once, when the
	 * class loads.
	 */
	public static final String REPLACEHEAD = sysParam.getString("spot.replacehead", "Replace head");

	public ColorManageSpotModel(Vector<?> data) {
		super(data);
	}

	@Override
	protected abstract void initTableColumnName();

	@Override
	public Object getValueAt(int row, int col) {
		if (row < 0 || row >= data.size())
			return null;
		Object element = data.elementAt(row);
		return element instanceof Indexable ? ((Indexable) element).getValue(col) : null;
	}

	/** Every column but the first and the preview column can be edited. */
	@Override
	public boolean isCellEditable(int row, int col) {
		// With five columns, only columns 1 to 3 can be edited; columns 0 and 4 cannot.
		return col != 0 && col != getColumnCount() - 1;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		if (row < 0 || row >= data.size())
			return;
		Object element = data.elementAt(row);
		if (element instanceof Indexable) {
			((Indexable) element).setValue(value, col);
			// Listeners are told that only this one row changed, not the whole table.
			fireTableRowsUpdated(row, row);
		}
	}
}
