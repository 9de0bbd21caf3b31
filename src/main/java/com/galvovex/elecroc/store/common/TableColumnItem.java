/*
 * Base for named table columns over resources. Each subclass turns a resource into cell text, and
 * matchResource filters on that text. The shared column instances live in static constants.
 * getDefaultTableColumnSet returns a fresh ordered set of six of them, leaving out FILE_PATH.
 * toString yields the display name, so Swing lists and combo boxes that render items by toString
 * show that name.
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.store.model.StoreResource;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class TableColumnItem<T extends JobResource> {

	public static final TableColumnItem<StoreResource> FILE_NAME = new FileNameColumn();

	public static final TableColumnItem<StoreResource> FILE_PATH = new FilePathColumn();

	public static final TableColumnItem<StoreResource> FILE_SIZE = new FileSizeColumn();

	public static final TableColumnItem<StoreResource> FILE_TIME = new FileTimeColumn();

	public static final TableColumnItem<StoreResource> PAGE_SIZE = new PageSizeColumn();

	public static final TableColumnItem<StoreResource> STORED_TIME = new StoredTimeColumn();

	public static final TableColumnItem<StoreResource> STORED_USER = new StoredUserColumn();



	private String displayName = null;

	private String name = null;

	public TableColumnItem(String name, String displayName) {
		this.name = name;
		this.displayName = displayName;
	}

	public String getColumnName() {
		return name;
	}

	public String toString() {
		return displayName;
	}

	public abstract String getText(T res);

	/**
	 * Only the cell text is lowercased, so callers must pass lowercase search text; "rep" matches
	 * "Report.pdf" but "Rep" does not. A null on either side gives false.
	 */
	public boolean matchResource(String text, T res) {
		String resText = getText(res);
		if (resText != null && text != null) {
			return resText.toLowerCase().contains(text);
		}
		return false;
	}

	public static Set<TableColumnItem> getDefaultTableColumnSet() {

		// LinkedHashSet keeps insertion order, which becomes the default column order; a new set
		// is built on every call.
		LinkedHashSet<TableColumnItem> defaultTableColumns = new LinkedHashSet<TableColumnItem>();
		defaultTableColumns.add(TableColumnItem.FILE_NAME);
		defaultTableColumns.add(TableColumnItem.FILE_SIZE);
		defaultTableColumns.add(TableColumnItem.FILE_TIME);
		defaultTableColumns.add(TableColumnItem.PAGE_SIZE);
		defaultTableColumns.add(TableColumnItem.STORED_TIME);
		defaultTableColumns.add(TableColumnItem.STORED_USER);
		return defaultTableColumns;
	}
}
