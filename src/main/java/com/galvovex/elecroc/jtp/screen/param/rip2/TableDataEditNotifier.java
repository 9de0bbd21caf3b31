/*
 * Lets code that edits table data make the table model fire the matching Swing change event; the
 * methods mirror AbstractTableModel's fire methods, so such a model can implement this directly.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import javax.swing.event.TableModelEvent;

/**
 * 数据操作者修改表格数据后，通过它让表格模型发出相应的事件
 */
public interface TableDataEditNotifier {
	void fireTableDataChanged();

	void fireTableStructureChanged();

	void fireTableRowsInserted(int firstRow, int lastRow);

	void fireTableRowsUpdated(int firstRow, int lastRow);

	void fireTableRowsDeleted(int firstRow, int lastRow);

	void fireTableCellUpdated(int row, int column);

	void fireTableChanged(TableModelEvent e);
}
