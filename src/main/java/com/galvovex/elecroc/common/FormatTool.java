/*
 * Formats values with java.text.MessageFormat patterns and keeps each compiled pattern in a static
 * map keyed by the pattern string, so later calls reuse it. The fixed-arity overloads wrap their
 * arguments in an array for the core method. The geometry helpers print rectangles and transforms
 * as space-separated numbers with two decimals, and the date and time helpers build a new
 * SimpleDateFormat on each call.
 */
package com.galvovex.elecroc.common;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FormatTool {
	private static Map patternFormatMap = new HashMap();
	
	/**
	 * A MessageFormat built from a pattern alone uses the default locale, so the decimal separator
	 * follows it.
	 */
	public static String format(String pattern, Object[] varArray) {
		MessageFormat formatObj = (MessageFormat)patternFormatMap.get(pattern);
		if (formatObj == null) {
			formatObj = new MessageFormat(pattern);
			patternFormatMap.put(pattern, formatObj);
		}
		String formattedStr = formatObj.format(varArray);
		return formattedStr;
	}

	public static String format(String pattern, Object value1, Object value2, Object value3, Object value4) {
		return format(pattern, new Object[]{value1, value2, value3, value4});
	}

	public static String format(String pattern, Object value1, Object value2, Object value3) {
		return format(pattern, new Object[]{value1, value2, value3});
	}

	public static String format(String pattern, Object value1, Object value2) {
		return format(pattern, new Object[]{value1, value2});
	}

	public static String format(String pattern, Object value1) {
		return format(pattern, new Object[]{value1});
	}
	
	/**
	 * Prints the corners, not the size: the rectangle (1, 2, 3, 4) becomes "1.00 2.00 4.00 6.00".
	 */
	public static String formatClipBox(Rectangle2D clipBox) {
		return format("{0,number,0.00} {1,number,0.00} {2,number,0.00} {3,number,0.00}",
				new Double(clipBox.getX()), new Double(clipBox.getY()), 
				new Double(clipBox.getX() + clipBox.getWidth()), 
				new Double(clipBox.getY() + clipBox.getHeight()));
	}
	
	public static String formatAffineTransform(AffineTransform at) {
		double[] matrix = new double[6];
		// getMatrix fills m00, m10, m01, m11, m02, m12 in that order, so the translation comes
		// last.
		at.getMatrix(matrix);
		return format(
				"{0,number,0.00} {1,number,0.00} {2,number,0.00} {3,number,0.00} {4,number,0.00} {5,number,0.00}",
				new Object[] { new Float(matrix[0]), new Float(matrix[1]), new Float(matrix[2]),
						new Float(matrix[3]), new Float(matrix[4]), new Float(matrix[5]), });
	}
	
	public static String formatDate(Date date) {
		return new SimpleDateFormat("MM:dd:yy").format(date);
	}
	
	public static String formatTime(Date time) {
		return new SimpleDateFormat("HH:mm:ss").format(time);
	}
}
