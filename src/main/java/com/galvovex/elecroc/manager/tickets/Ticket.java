/*
 * Holds one ticket template's four text fields and lets a sortable table read them by column
 * index. Only the description can be changed, through setDes or setValue.
 */
package com.galvovex.elecroc.manager.tickets;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/** A job ticket template: a row of the ticket table (0 name, 1 creator, 2 modified time, 3 description). */
public class Ticket implements Indexable {
	private String name;
	private String lastModifiedTime;
	private String creator;
	private String des;

	public Ticket(String name, String lastModifiedTime, String creator, String des) {
		this.name = name;
		this.lastModifiedTime = lastModifiedTime;
		this.creator = creator;
		this.des = des;
	}

	public String getName() {
		return name;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public String getCreator() {
		return creator;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	/**
	 * Column order differs from field order: 1 is the creator and 2 the modified time. Any index
	 * outside 0 to 3 gives null.
	 */
	public Object getValue(int index) {
		switch (index) {
		case 0:
			return name;
		case 1:
			return creator;
		case 2:
			return lastModifiedTime;
		case 3:
			return des;
		default:
			return null;
		}
	}

	/**
	 * Writes to any other column are ignored. A non-null value is stored as its toString text, so
	 * Integer 5 becomes "5".
	 */
	public void setValue(Object value, int index) {
		if (index == 3)
			des = value == null ? null : value.toString();
	}

	@Override
	public String toString() {
		return name;
	}
}
