/*
 * Checks UnitValue conversions, which the expected numbers show go through points at 72 per inch.
 * It also checks the system-unit conversions, the locale-dependent display string, and equality.
 * Tests that change the global system unit rely on the @After hook to set it back to millimetres,
 * so the order in which tests run does not leak state between them.
 */
package com.galvovex.common.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import com.galvovex.common.UnitEnum;

public class UnitValueTest {
	/**
	 * Tolerance for float comparisons, since conversions through points round, for example 10 mm
	 * to inch and back.
	 */
	private static final float EPS = 1e-3f;

	@After
	public void restoreSystemUnit() {
		// Resets the shared system unit that the system-unit and display-string tests change.
		UnitEnum.setSystemUnit(UnitEnum.MM);
	}

	@Test
	public void convertsBetweenUnitsThroughPoints() {
		// 25.4 mm is one inch, which is 72 points.
		assertEquals(72f, UnitValue.mmValue(25.4f).toPtValue(), EPS);
		assertEquals(50.8f, new UnitValue(2f, UnitEnum.INCH).convertTo(UnitEnum.MM).getValue(), EPS);
		assertEquals(2.54f, UnitValue.ptValue(72f).convertTo(UnitEnum.CM).getValue(), EPS);
		// The round trip must also give back the unit that was asked for, not only the value.
		UnitValue back = UnitValue.mmValue(10f).convertTo(UnitEnum.INCH).convertTo(UnitEnum.MM);
		assertEquals(10f, back.getValue(), EPS);
		assertSame(UnitEnum.MM, back.getUnit());
	}

	@Test
	public void systemUnitValuesFollowTheSystemUnit() {
		UnitEnum.setSystemUnit(UnitEnum.INCH);
		UnitValue v = UnitValue.ptValue(144f).toSysUnitValue();
		assertSame(UnitEnum.INCH, v.getUnit());
		assertEquals(2f, v.getValue(), EPS);
		assertEquals(2f, UnitValue.ptValue(144f).toSysValue(), EPS);
	}

	@Test
	public void displayStringShowsPointValuesInTheGivenUnit() {
		Locale old = Locale.getDefault();
		// Fixed to US so the decimal separator is a dot, as the expected strings assume.
		Locale.setDefault(Locale.US);
		try {
			assertTrue(UnitValue.toDisplayString(1, " x ", UnitEnum.MM, 72f, 144f).startsWith("25.4 x 50.8 "));
			UnitEnum.setSystemUnit(UnitEnum.INCH);
			// With a null unit the expected text follows the system unit, inch here: 216 / 72 = 3,
			// and precision 0 leaves no decimals.
			assertTrue(UnitValue.toDisplayString(0, "", null, 216f).startsWith("3 "));
		} finally {
			Locale.setDefault(old);
		}
	}

	@Test
	public void equalValuesNeedTheSameUnit() {
		assertEquals(UnitValue.mmValue(1f), new UnitValue(1f, UnitEnum.MM));
		assertEquals(UnitValue.mmValue(1f).hashCode(), new UnitValue(1f, UnitEnum.MM).hashCode());
		assertFalse(UnitValue.mmValue(1f).equals(UnitValue.ptValue(1f)));
		assertEquals(0f, UnitValue.ZERO.toPtValue(), 0f);
	}
}
