/*
 * A text field that serves as a spinner editor for double values. getNextValue and
 * getPreviousValue add or subtract the step, pass the result through CalculateUtil.round with
 * digitNum, and use it only if the field's range accepts it. Otherwise they return the current
 * value clamped to the range. The digit count also sets how many fraction digits the field
 * displays.
 */
package com.galvovex.elecroc.common.tools.spinner.editor;

import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.widget.field.DoubleField;

public class DoubleSpinEditor extends DoubleField implements SpinEditorInterface {
	private static final long serialVersionUID = -5346740414179145468L;
	
	private double step;
	private int digitNum;
	
	public DoubleSpinEditor() {
		// Defaults: a range that is unbounded in practice, a starting value of 0, a step of 0.01
		// and two decimal places.
		this(-Double.MAX_VALUE, Double.MAX_VALUE, 0, 0.01, 2);
	}
	
	public DoubleSpinEditor(double min, double max, double val, double step, int digitNum) {
		super(min, max, val);
		this.setMaximumFractionDigits(digitNum);

		this.step = step;
		this.digitNum = digitNum;
		this.setMaximumFractionDigits(digitNum);
	}
	
	public void setStep(double val) {this.step = val;}
	public double getStep() {return step;}
	
	public int getDigitNum() {return digitNum;}
	public void setDigitNum(int digitNum) {
		this.digitNum = digitNum;
		this.setMaximumFractionDigits(digitNum);
	}
	
	public Object getNextValue() {
		double val = this.getdoubleValue();
		val = CalculateUtil.round(val+step, digitNum);
		// A stepped value outside the range is discarded rather than moved to the bound. The
		// clamped current value is returned instead.
		if (this.isInScope(val)) {
			return new Double(val);
		} else {
			return this.getValidValue();
		}
	}
	
	public Object getPreviousValue() {
		double val = this.getdoubleValue();
		val = CalculateUtil.round(val-step, digitNum);
		if (this.isInScope(val)) {
			return new Double(val);
		} else {
			return this.getValidValue();
		}
	}
	
	public Object getValue() {
		return new Double(this.getdoubleValue());
	}

	public void setValue(Object obj) {
		this.setText(obj.toString());
	}
	
	/**
	 * Clamps the current value into [min, max]. A value that is already in range comes back
	 * unchanged.
	 */
	public Object getValidValue() {
		double val = this.getdoubleValue();
		if (val < this.getMin()) {
			val = this.getMin();
		} else if (val > this.getMax()) {
			val = this.getMax();
		}
		return new Double(val);
	}

}
