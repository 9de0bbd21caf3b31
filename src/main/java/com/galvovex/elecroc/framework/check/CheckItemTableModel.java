/*
 * Table model that shows CheckItem rows as three columns: status, item name and result message.
 * Column count, classes and names all come from the two static arrays, so the arrays must keep the
 * same length and order. getValueAt maps each column index to one of the item's getters.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

/**
 * 检查项表格模型
 */
public class CheckItemTableModel extends SortableTableModel<CheckItem> {
	private static final long serialVersionUID = -7510541463732322418L;

	private static final Class<?>[] COLUMN_CLASSES = new Class<?>[] {
			CheckStatus.class, String.class, String.class };
	/**
	 * The resource strings are looked up once at class load, so later locale changes are not
	 * reflected in the headers.
	 */
	private static final String[] COLUMN_NAMES = new String[] {
			SystemParam.getInstance().getResourceString("checkitem.status"),
			SystemParam.getInstance().getResourceString("checkitem.itemname"), 
			SystemParam.getInstance().getResourceString("checkitem.result")};

	@Override
	public CheckItem get(int index) {
		return super.data.elementAt(index);
	}

	protected Class<?>[] getColumnClasss() {
		return COLUMN_CLASSES;
	}

	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	@Override
	public int getColumnCount() {
		return getColumnClasss().length;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// An index outside 0 to 2 throws instead of returning null.
		if (columnIndex < 0 || columnIndex >= getColumnCount())
			throw new IllegalArgumentException(
					"columnIndex must be a valid index");
		return getColumnClasss()[columnIndex];
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= getColumnCount())
			throw new IllegalArgumentException(
					"columnIndex must be a valid index");
		return getColumnNames()[columnIndex];
	}

	@Override
	public Object getValueAt(int row, int col) {
		CheckItem item = get(row);		
		switch (col) {
		case 0:
			return item.getStatus();
		case 1:
			return item.getName();
		case 2:
			// getMessage can fill in the success or failure text on its first read, so rendering a
			// row can set the item's message.
			return item.getMessage();
		case 3:
			return item.getTime();
		default:
			return null;
		}
	}

	/**
	 * Returns a one-element array, and its element is index 0.
	 */
	public int[] getFixedColumnIndexs() {
		return new int[1];
	}

	public int[] getHiddenColumnIndexs() {
		return new int[0];
	}	
}
