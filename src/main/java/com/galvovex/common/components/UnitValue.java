/*
 * Pairs a float with a UnitEnum and converts through UnitEnum.toUnitValue, giving a new instance
 * unless the unit already matches. The pt and system-unit helpers all go through convertTo, and
 * toDisplayString is a static formatter for raw pt values. equals and hashCode compare unit
 * identity and exact float bits. Values that are the same after conversion but stored in different
 * units are therefore not equal.
 */
package com.galvovex.common.components;

import java.text.NumberFormat;

import com.galvovex.common.UnitEnum;

/**
 * A length value with its unit; immutable.
 */
public class UnitValue {
	public static final UnitValue ZERO = new UnitValue(0f, UnitEnum.PT);

	private final float value;

	private final UnitEnum unit;

	public UnitValue(float value, UnitEnum unit) {
		this.value = value;
		this.unit = unit;
	}

	public static UnitValue mmValue(float value) {
		return new UnitValue(value, UnitEnum.MM);
	}

	public static UnitValue ptValue(float value) {
		return new UnitValue(value, UnitEnum.PT);
	}

	public float getValue() {
		return value;
	}

	public UnitEnum getUnit() {
		return unit;
	}

	public UnitValue convertTo(UnitEnum newUnit) {
		if (newUnit == unit) {
			return this;
		}
		// The converted result is cast to float, so precision beyond float is dropped.
		return new UnitValue((float) unit.toUnitValue(value, newUnit), newUnit);
	}

	public float toPtValue() {
		return convertTo(UnitEnum.PT).getValue();
	}

	public UnitValue toSysUnitValue() {
		return convertTo(UnitEnum.getSystemUnit());
	}

	public float toSysValue() {
		return toSysUnitValue().getValue();
	}

	/**
	 * Shows pt values in the given unit (null: system unit) with the given fraction digits,
	 * joined by separator, followed by the unit name.
	 */
	public static String toDisplayString(int fractionDigits, String separator, UnitEnum unit, float... ptValues) {
		if (unit == null) {
			unit = UnitEnum.getSystemUnit();
		}
		// This formatter follows the default locale's decimal separator. Grouping is off, so with
		// two digits 1234.5 prints as 1234.50 rather than 1,234.50.
		NumberFormat fmt = NumberFormat.getNumberInstance();
		fmt.setGroupingUsed(false);
		fmt.setMinimumFractionDigits(fractionDigits);
		fmt.setMaximumFractionDigits(fractionDigits);
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < ptValues.length; i++) {
			if (i > 0) {
				buf.append(separator);
			}
			buf.append(fmt.format(UnitEnum.PT.toUnitValue(ptValues[i], unit)));
		}
		// The unit name is added once, after one space, following all the values.
		return buf.append(" ").append(unit).toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UnitValue)) {
			return false;
		}
		UnitValue o = (UnitValue) obj;
		// Float.compare treats NaN as equal to itself and keeps 0.0 and -0.0 apart, which matches
		// floatToIntBits in hashCode.
		return unit == o.unit && Float.compare(value, o.value) == 0;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(value) * 31 + (unit == null ? 0 : unit.hashCode());
	}

	@Override
	public String toString() {
		return unit.getDefaultFormat().format(value) + " " + unit;
	}
}
