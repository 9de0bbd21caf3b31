package com.galvovex.elecroc.common.components;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;

/**
 * Converts lengths between points and the client's display unit (Unit.TYPE_MM, TYPE_INCH or
 * TYPE_POINT).
 */
public final class UnitHelper {

	private UnitHelper() {
	}

	/** The value in the given display unit expressed in points. */
	public static double toPoints(int unitType, double value) {
		return Unit.parseToTrueValue(unitType, value);
	}

	/** The value in points expressed in the given display unit. */
	public static double fromPoints(int unitType, double value) {
		return Unit.parseToDisplayData(unitType, value);
	}

	/** The value in the current display unit, rounded to the precision that unit is shown with. */
	public static double keepPoints(double value) {
		int precision = Unit.getUnitPrecisionByType(SystemParam.getInstance().getUnitType());
		double ratio = Math.pow(10, precision);
		return Math.round(value * ratio) / ratio;
	}
}
