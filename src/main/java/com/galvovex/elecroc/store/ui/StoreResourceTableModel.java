/*
 * Table model for six columns of store resource details, backed by two parallel arrays of column
 * types and titles; the column count comes from the type array.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.store.model.StoreResource;

import java.util.Date;

public class StoreResourceTableModel extends SortableTableModel<StoreResource> {

	private static final long serialVersionUID = -7510541463732322418L;

	/**
	 * Must match COLUMN_NAMES in length and order; for example, index 2 is the modification time
	 * and is typed Date, like index 4, the storage time.
	 */
	private static final Class<?>[] COLUMN_CLASSES = new Class[] { String.class, String.class, Date.class, String.class,
			Date.class, String.class };

	public static final String[] COLUMN_NAMES = { "文件名", "文件大小", "修改时间", "页面尺寸", "入库时间", "用户名" };

	@Override
	public StoreResource get(int index) {
		// Returns the row stored at this position in the inherited data collection.
		return data.elementAt(index);
	}

	protected Class<?>[] getColumnClasss() {
		return COLUMN_CLASSES;
	}

	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	public int getColumnCount() {
		return getColumnClasss().length;
	}

	public Class<?> getColumnClass(int columnIndex) {
		// With six columns, an index of -1 or 6 is rejected here with an IllegalArgumentException
		// rather than an array index error.
		if (columnIndex < 0 || columnIndex >= getColumnCount()) {
			throw new IllegalArgumentException("columnIndex must be a valid index");
		}
		return getColumnClasss()[columnIndex];
	}

	public String getColumnName(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= getColumnCount()) {
			throw new IllegalArgumentException("columnIndex must be a valid index");
		}
		return getColumnNames()[columnIndex];
	}

	/**
	 * Column 0, the file name, is reported as fixed.
	 */
	public int[] getFixedColumnIndexs() {
		return new int[] { 0 };
	}

	/**
	 * No column is hidden; the result is an empty array, never null.
	 */
	public int[] getHiddenColumnIndexs() {
		return new int[0];
	}

}
