/*
 * Holds one CMF file's name and modification time as strings and exposes them through Indexable by
 * column index, 0 for the name and 1 for the time. A sortable table can then read and write the
 * cells generically.
 */
package com.galvovex.elecroc.manager.Calibration;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 * CMF file
 */
public class CmfFile implements Indexable{

	private String name = "";
	private String dateTime = "";

	public CmfFile(String fileName, String date){
		this.name = fileName;
		this.dateTime  = date;
	}

	@Override
	/**
	 * Get the value
	 */
	public Object getValue(int index) {
		Object obj = null;
		// Any index other than 0 or 1 yields null.
		if(index == 0){
			obj = name;
		}else if(index == 1){
			obj = dateTime;
		}
		return obj;
	}

	@Override
	public void setValue(Object value, int index) {
		// The value is converted with toString, so a null value throws a NullPointerException.
		if(index == 0)
			this.name = value.toString();
		else if(index == 1)
			this.dateTime = value.toString();

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
}
