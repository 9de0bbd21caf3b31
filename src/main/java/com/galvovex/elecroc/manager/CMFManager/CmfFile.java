/*
 * Holds one CMF list row, a file name and its modified-time text, readable and writable by index 0
 * and 1 through Indexable.
 */
package com.galvovex.elecroc.manager.CMFManager;

import com.galvovex.elecroc.common.widget.sort.Indexable;

public class CmfFile implements Indexable {
	private  String name = "";
	private  String dateTime = "";
	public CmfFile(String fileName, String date){
		name = fileName;
		dateTime = date;
	}
	/**
	 * Any index other than 0 or 1 returns null.
	 */
	public Object getValue(int index){
		Object obj = null;
		if(index == 0)
			obj = name;
		else if(index == 1)
			obj = dateTime;
		return obj;
	}
	/**
	 * Other indexes are ignored, and a null value throws from toString.
	 */
	public void setValue(Object value, int index) {
		if (index == 0){
			name = value.toString();
		}else if (index == 1){
			dateTime = value.toString();
		}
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
