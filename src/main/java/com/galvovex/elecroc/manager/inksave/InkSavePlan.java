package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/** An ink saving plan on the server: a row of the plan table (0 name, 1 modified time). */
public class InkSavePlan implements Indexable {
	private String name;
	private String modifiedTime;

	public InkSavePlan(String name, String modifiedTime) {
		this.name = name;
		this.modifiedTime = modifiedTime;
	}

	public String getName() {
		return name;
	}

	public String getModifiedTime() {
		return modifiedTime;
	}

	public Object getValue(int index) {
		return index == 0 ? name : modifiedTime;
	}

	public void setValue(Object value, int index) {
	}

	@Override
	public String toString() {
		return name;
	}
}
