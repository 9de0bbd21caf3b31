/*
 * Holds one file's name and modified time as a sortable table row.
 */
package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 * One file row of a FileInfoTableModel: column 0 the name, column 1 the modified time.
 */
public class FileInfo implements Indexable {

	private String fileName;

	private String modifiedTime;

	public FileInfo(String fileName, String modifiedTime) {
		this.fileName = fileName;
		this.modifiedTime = modifiedTime;
	}

	public String getFileName() {
		return fileName;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public Object getValue(int col) {
		// Any column other than 0 reads or writes the modified time.
		return col == 0 ? fileName : modifiedTime;
	}

	public void setValue(Object obj, int col) {
		if (col == 0) {
			// A value that is not a String throws ClassCastException.
			fileName = (String) obj;
		} else {
			modifiedTime = (String) obj;
		}
	}
}
