/*
 * Rounds and parses decimals with the pattern "0.00#", which keeps two to three decimals; format
 * goes through the root-locale formatter and parse through the default-locale one.
 */
package com.galvovex.elecroc.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * 默认格式为"0.00#"。
 *
 */
public class DecimalFormatUtil {

	/**
	 * The pattern gives two to three decimals. 1.23456 formats as "1.235" and 2 formats as "2.00".
	 */
	private final static DecimalFormat decimalFormat = new DecimalFormat("0.00#");
	/**
	 * Locale.ROOT keeps '.' as the decimal separator, so Double.parseDouble in format can read the
	 * text back.
	 */
	private final static DecimalFormat rootDecimalFormat = new DecimalFormat("0.00#", DecimalFormatSymbols.getInstance(Locale.ROOT));
	
	public static double format(double i) {
		// Rounding happens in the text step: 1.23456 becomes "1.235", then the double 1.235.
		return Double.parseDouble(rootDecimalFormat.format(i));
	}
	
	public static Number parse(String source) throws ParseException {
		return decimalFormat.parse(source);
	}
}
