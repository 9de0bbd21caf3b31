package com.galvovex.elecroc.common.util;

/**
 * Number conversions.
 */
public class DataUtil {

	/** The value rounded to the nearest int. */
	public static int doubleToInt(double value) {
		return (int) Math.round(value);
	}
}
