/*
 * Table model that exposes a vector of ClientItem rows through the columns of ClientTableColumn,
 * using each constant's ordinal as the column index.
 */
package com.galvovex.elecroc.manager.client;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

public class ClientTableModel extends SortableTableModel {
	/**
	 * Column order follows the enum's declaration order, so reordering the constants reorders the
	 * table and shifts every ordinal-based index below.
	 */
	private ClientTableColumn[] columns = ClientTableColumn.values();

	public String getColumnName(int col) {
		ClientTableColumn column = columns[col];
		return column.getColumnName();
	}

	public ClientTableColumn getColumnIdentifier(int col) {
		return columns[col];
	}

	public int getRowCount() {
		return data.size();
	}

	public Class<?> getColumnClass(int col) {
		ClientTableColumn column = columns[col];
		return column.getColumnClass();
	}

	public void deleteClient(ClientItem delete) {
		// Vector.remove matches by equals; when no element matches, the data stays unchanged but
		// the table is still told to redraw.
		data.remove(delete);
		this.fireTableDataChanged();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Stores the caller's vector itself rather than a copy, so the model and the caller share one
	 * list.
	 */
	public void setData(Vector data) {
		this.data = data;
		this.fireTableDataChanged();
	}

	public ClientItem getItem(int index) {
		return (ClientItem) data.elementAt(index);
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * Slot 0 keeps Java's default 0, which is IDColumn's ordinal, so the result is {0, 1, 4}.
	 */
	public int[] getFixedColumnIndexs() {
		int[] indexes = new int[3];
		indexes[1] = ClientTableColumn.MachineNameColumn.ordinal();
		indexes[2] = ClientTableColumn.LoginTimeColumn.ordinal();
		return indexes;
	}

	public int[] getHiddenColumnIndexs() {
		// The GUID column is index 3 under the current enum order.
		return new int[] { ClientTableColumn.GUIDColumn.ordinal() };
	}

	public Object getValueAt(int row, int col) {
		return getItem(row).getValue(col);
	}
}
