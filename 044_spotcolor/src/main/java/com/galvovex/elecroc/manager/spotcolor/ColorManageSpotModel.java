package com.galvovex.elecroc.manager.spotcolor;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.Indexable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * Base of the spot color tables of the color managing processors: subclasses name their columns in
 * initTableColumnName, the rows (Indexable spots) give and take the values by column index.
 */
public abstract class ColorManageSpotModel extends SortableTableModel {
	private static final long serialVersionUID = 1L;
	private static final SystemParam sysParam = SystemParam.getInstance();
	public static final String ID = sysParam.getString("word.id", "ID");
	public static final String SPOTCOLOR = sysParam.getResourceString("word.spotcolor");
	public static final String OUTPUT = sysParam.getString("word.output", "Output");
	public static final String REPLACEHEAD = sysParam.getString("spot.replacehead", "Replace head");
	public static final String CYAN = sysParam.getResourceString("word.cyan");
	public static final String MAGENTA = sysParam.getResourceString("word.magenta");
	public static final String YELLOW = sysParam.getResourceString("word.yellow");
	public static final String BLACK = sysParam.getResourceString("word.black");
	public static final String VIEW = sysParam.getResourceString("command.preview");
	public static final String SPOT = sysParam.getResourceString("pdftools.spot");
	protected String[] columnNames;
	protected Class<?>[] columnTypes;

	public ColorManageSpotModel(Vector<?> data) {
		this.data = data;
		initTableColumnName();
	}

	protected abstract void initTableColumnName();

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public Class<?> getColumnClass(int col) {
		return columnTypes[col];
	}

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
		return col != 0 && col != getColumnCount() - 1;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		if (row < 0 || row >= data.size())
			return;
		Object element = data.elementAt(row);
		if (element instanceof Indexable) {
			((Indexable) element).setValue(value, col);
			fireTableRowsUpdated(row, row);
		}
	}
}
