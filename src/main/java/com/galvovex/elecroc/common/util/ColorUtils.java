/*
 * Converts colour values between fractions and whole percentages.
 */
package com.galvovex.elecroc.common.util;

/**
 * 链接Color到界面，界面上做出0 - 1之间的值.
 *
 */
public class ColorUtils {

	private ColorUtils() {
	}
	
	/**
	 * 返回四色值的百分比整数. 大于1的值按0~100之间的百分数处理.
	 *
	 */
	public static Integer getColorValue(float color) {
		// 取两位小数
		if( color > 1 ) {
			// Values above 1 count as percentages: 50 becomes 0.5 and ends as 50. Exactly 1 is not
			// divided and gives 100.
			color = color / 100;
		}
		color = color * 100;
		// For example, 0.4567 becomes 45.67, then 4567 after truncation, 45.67 again, and
		// Math.round gives 46.
		color = (int)(color * 100 + 0.5F);
		color = color / 100;

		return new Integer(Math.round(color));
	}

	/**
	 * 返回color字符串除以100.如颜色是0.05, 返回 0.0005
	 */
	public static float getColorValue(Object color) {
		float value = 0;
		if( color instanceof Number ) {
			value = ((Number) color).floatValue();
		} else {
			// Other objects are parsed from toString; non-numeric text throws
			// NumberFormatException and null throws NullPointerException.
			value = Float.valueOf(color.toString()).floatValue();
		}
		value = value / 100;
		return value;
	}
}
