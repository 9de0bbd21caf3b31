package com.galvovex.elecroc.manager.client;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * Column index equals the ordinal in ClientTableColumn, so reordering that enum reorders the table
 * and shifts the fixed and hidden indexes.
 */
public class ClientTableModel extends SortableTableModel {

	private static final long serialVersionUID = 5511032451389962355L;
	
	private ClientTableColumn[] columns = ClientTableColumn.values();
	
	@Override
	public String getColumnName(int col) {
		ClientTableColumn column = columns[col];
		return column.getColumnName();
	}
	
	public ClientTableColumn getColumnIdentifier(int col) {
		return columns[col];
	}
	
	@Override
	public int getRowCount() {
		return data.size();
	}
	
	@Override
	public Class<?> getColumnClass(int col) {
		ClientTableColumn column = columns[col];
		return column.getColumnClass();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}
	
	/**
	 * Rows are read-only.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public ClientItem getItem(int row) {
		return (ClientItem) data.elementAt(row);
	}
	
	/**
	 * Removes the first element equal to the given item. Nothing changes if it is absent.
	 */
	public void deleteClient(ClientItem delete) {
		this.data.remove(delete);
		
		this.fireTableDataChanged();
	}
	
	public void setData(Vector data) {
		// The caller's vector is kept as is, so deleteClient changes it too.
		this.data = data;
		
		fireTableDataChanged();
	}

	@Override
	public Object getValueAt(int row, int col) {
		return getItem(row).getValue(col);
	}

	@Override
	public int[] getFixedColumnIndexs() {
		// Indexes follow ClientTableColumn order.
		return new int[] {0,1,4};
	}

	@Override
	public int[] getHiddenColumnIndexs() {
		return new int[] {3};
	}

}
