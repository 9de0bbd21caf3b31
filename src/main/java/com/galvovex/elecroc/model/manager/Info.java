package com.galvovex.elecroc.model.manager;

import com.galvovex.elecroc.common.widget.sort.Indexable;

/**
 * One table row of values, indexed by column (see InfoTableModel).
 */
public class Info implements Indexable {

	private Object[] values;

	public Info(Object[] values) {
		this.values = values;
	}

	public Object getValue(int col) {
		return values[col];
	}

	public void setValue(Object obj, int col) {
		values[col] = obj;
	}
}
