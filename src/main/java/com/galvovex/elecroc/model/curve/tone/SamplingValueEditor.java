package com.galvovex.elecroc.model.curve.tone;

import com.galvovex.elecroc.common.widget.field.FloatField;

/**
 * The field of one sampling point of a curve, knowing its point index.
 */
public class SamplingValueEditor extends FloatField {

	private static final long serialVersionUID = 1L;

	private int id;

	public int getID() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}
}
