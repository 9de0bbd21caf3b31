package com.galvovex.elecroc.manager.icc;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/** An ICC profile on the server: its file name, type folder (cmyk, rgb ...) and modified date; a row of the ICC table. */
public class IccFile implements Indexable {
	private String name;
	private String type;
	private String date;

	public IccFile(String name, String type, String date) {
		this.name = name;
		this.type = type;
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public Object getValue(int index) {
		return index == 0 ? name : date;
	}

	public void setValue(Object value, int index) {
	}

	@Override
	public String toString() {
		return name;
	}
}
