/*
 * A sortable table model of InxResource rows with eight columns. Column classes and localized
 * headers come from two parallel static arrays, and the fixed and hidden index sets split the
 * columns into always-shown and optional ones.
 */
package com.galvovex.elecroc.resource.inx.ui;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.resource.inx.model.InxResource;

import java.util.Date;

public class InxResourceTableModel extends SortableTableModel<InxResource> {

	private static final long serialVersionUID = -7510541463732322418L;

	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Index i here must match index i in COLUMN_NAMES; getColumnCount takes its value from this
	 * array's length.
	 */
	private static final Class<?>[] COLUMN_CLASSES = { String.class, // inx_name
			String.class, // inx_size
			Integer.class, // total_page
			Integer.class, // sub_pages
			Integer.class, // Template page
			String.class, // reuse
			String.class, // encry
			Date.class // 创建时间
	};

	/**
	 * Headers are resolved once, when the class loads, through the shared SystemParam.
	 */
	private static final String[] COLUMN_NAMES = {
			param.getResourceString("inx.file"),
			param.getResourceString("inx.size"),
			param.getResourceString("inx.total"),
			param.getResourceString("inx.sub.count"),
			param.getResourceString("inx.template.count"),
			param.getResourceString("inx.reuse"),
			param.getResourceString("inx.encry"),
			param.getResourceString("inx.createtime") };

	@Override
	public InxResource get(int index) {
		// Reads the inherited data vector; an index outside it throws
		// ArrayIndexOutOfBoundsException.
		return data.elementAt(index);
	}

	protected Class<?>[] getColumnClasss() {
		return COLUMN_CLASSES;
	}

	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	/*
	 * Implements for AbstractTableModel
	 */
	public int getColumnCount() {
		return getColumnClasss().length;
	}

	public Class<?> getColumnClass(int columnIndex) {
		// Valid indexes are 0 to 7; anything else throws IllegalArgumentException instead of an
		// array index error.
		if (columnIndex < 0 || columnIndex >= getColumnCount()) {
			throw new IllegalArgumentException(
					"columnIndex must be a valid index");
		} else {
			return getColumnClasss()[columnIndex];
		}
	}

	public String getColumnName(int columnIndex) {
		if (columnIndex < 0 || columnIndex >= getColumnCount()) {
			throw new IllegalArgumentException(
					"columnIndex must be a valid index");
		} else {
			return getColumnNames()[columnIndex];
		}
	}

	public int[] getFixedColumnIndexs() {
		// Columns 0, 1, 2, 5 and 7 (file, size, total pages, reuse, creation time) are fixed; with
		// the hidden 3, 4 and 6 they cover each of the eight indexes once.
		return new int[] { 0, 1, 2, 5, 7 };
	}

	public int[] getHiddenColumnIndexs() {
		return new int[] { 3, 4, 6 };
	}

}
