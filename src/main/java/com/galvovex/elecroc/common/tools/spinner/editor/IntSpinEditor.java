/*
 * A text field that serves as an integer spinner editor. The next and previous values are the
 * current value plus or minus step. When that result falls outside the field's range, the current
 * value clamped to the range is returned instead.
 */
package com.galvovex.elecroc.common.tools.spinner.editor;

import com.galvovex.elecroc.common.widget.field.IntField;

public class IntSpinEditor extends IntField implements SpinEditorInterface {
	private static final long serialVersionUID = 8003313356275621267L;
	
	private int step = 1;
	
	public IntSpinEditor() {
		// Defaults cover the whole int range, with a value of 0 and a step of 1.
		this(Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 1);
	}
	
	public IntSpinEditor(int min, int max, int val, int step) {
		super(min, max, val);
		this.step = step;
	}
	
	public void setStep(int val) {this.step = val;}
	public int getStep() {return step;}
	
	public Object getNextValue() {
		int val = this.getIntValue();
		val += step;
		// With max 10 and step 5, a current value of 8 gives 13, which is out of range, so 8 is
		// returned.
		if (this.isInScope(val)) {
			return new Integer(val);
		} else {
			return this.getValidValue();
		}
	}
	
	public Object getPreviousValue() {
		int val = this.getIntValue();
		val -= step;
		if (this.isInScope(val)) {
			return new Integer(val);
		} else {
			return this.getValidValue();
		}
	}
	
	public void setValue(Object obj) {
		this.setText(obj.toString());
	}
	
	public Object getValue() {
		return new Integer(this.getIntValue());
	}

	public Object getValidValue() {
		int val = this.getIntValue();
		if (val < this.getMin()) {
			val = this.getMin();
		} else if (val > this.getMax()) {
			val = this.getMax();
		}
		return new Integer(val);
	}

}
