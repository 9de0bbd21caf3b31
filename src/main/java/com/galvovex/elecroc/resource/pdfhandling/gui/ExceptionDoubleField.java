package com.galvovex.elecroc.resource.pdfhandling.gui;

import com.galvovex.elecroc.common.widget.field.DoubleField;

/**
 * A number field of the PDF tool's parameter panels that can also show no value: -1 (the exception
 * value, e.g. when several objects with different values are chosen) leaves it empty, and an empty
 * field reads as -1.
 */
public class ExceptionDoubleField extends DoubleField {
	private static final long serialVersionUID = 1L;
	public static final double EXCEPTION_VALUE = -1;

	public ExceptionDoubleField() {
		super();
	}

	public ExceptionDoubleField(double min, double max, double val) {
		super(min, max, val);
	}

	@Override
	public double setDoubleValue2(double val) {
		if (val == EXCEPTION_VALUE) {
			setText("");
			return val;
		}
		return super.setDoubleValue2(val);
	}

	@Override
	public double getdoubleValue() {
		if (getText().trim().length() == 0)
			return EXCEPTION_VALUE;
		return super.getdoubleValue();
	}

	/** An empty field is allowed, else the value must lie in the range. */
	@Override
	public boolean isShouldYieldFocus() {
		return getText().trim().length() == 0 || super.isShouldYieldFocus();
	}
}
