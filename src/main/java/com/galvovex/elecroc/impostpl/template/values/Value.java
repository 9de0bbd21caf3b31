/*
 * Base of the template's numeric values. Each subclass computes getValue on demand, while add and
 * scale wrap this value in new objects and leave it unchanged. Saving writes the current result as
 * "CalcValue" before subclasses add their own data.
 */
package com.galvovex.elecroc.impostpl.template.values;

import com.galvovex.common.RealCloneable;

import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;

import java.util.UUID;

import org.w3c.dom.Element;

public abstract class Value implements Copyable, XMLSerializable, RealCloneable {

	/**
	 * 唯一标识ID
	 */
	protected UUID id;

	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
	}

	public abstract float getValue();

	/**
	 * Example: FixedValue(5).add(3) gives FixedValue(8). CompoundValue(a, b) where b reads 4,
	 * after add(2), gives CompoundValue(a, FixedValue(6)), which fixes b at its current number.
	 * Any other value v gives CompoundValue(v, FixedValue(3)).
	 */
	public Value add(float value) {
		Value newValue = this;

		if (newValue instanceof CompoundValue) {
			Value v1 = ((CompoundValue) newValue).getValue1();
			Value v2 = ((CompoundValue) newValue).getValue2();

			newValue = new CompoundValue(v1, new FixedValue(v2.getValue() + value));
		} else if (newValue instanceof FixedValue) {
			newValue = new FixedValue(newValue.getValue() + value);
		} else {
			newValue = new CompoundValue(newValue, new FixedValue(value));
		}
		return newValue;
	}

	public Value scale(float scale) {
		// Returns a new wrapper rather than changing this value, so later changes to this value
		// show through the scaled one.
		return new ScaledValue(this, scale);
	}

	public void saveToElement(Element root, SaveHelper helper) {
		// Calls getValue, so every reference a subclass reads must already be set before the value
		// is saved.
		XMLUtil.setAttribute(root, "CalcValue", getValue());
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	public UnitValue toSysUnitValue(){
		// Takes getValue as a number of points before converting it to the system unit.
		return UnitValue.ptValue(getValue()).toSysUnitValue();
	}

}
