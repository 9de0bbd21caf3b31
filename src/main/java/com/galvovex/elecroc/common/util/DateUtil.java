/*
 * Formats and parses dates through a few shared SimpleDateFormat instances and a per-pattern
 * cache, checks date fields, and computes day gaps and same-day tests. The shared formats hold
 * mutable state, so the methods using them are synchronized on the class, while the cache hands
 * out clones that callers may use without the lock. The parse methods try one pattern after
 * another, and on unreadable text return the current time or null instead of throwing.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.annotation.InProgress;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class DateUtil {
	// It is not allowed to create instance
	private DateUtil() {
	}

	public static final int SC = 0;

	public static final int SC2 = 1;

	public final static String PATTERN_SHORT_EXT = "yyyyMMdd"; // 短日期格式

	public final static String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public final static String YYYY_MM_DD = "yyyy-MM-dd";

	/**
	 * SimpleDateFormat keeps mutable state, so the methods that use these shared instances are
	 * synchronized.
	 */
	private static SimpleDateFormat sdf_sc = new SimpleDateFormat(DEFAULT_FORMAT);

	private static SimpleDateFormat sdf_sc2 = new SimpleDateFormat(YYYY_MM_DD);

	private static SimpleDateFormat sdf_en = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");

	private static SimpleDateFormat sdf_en2 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");

	private static Map<String, DateFormat> formatCache = new HashMap<String, DateFormat>();

	public static String getTimeStampGMT() {

		String str = null;
		// No zone is set on the formatter, so the timestamp is local time and the GMT part that
		// follows gives the offset.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date currentTime = new Date();

		str = formatter.format(currentTime);

		str = "&TimeStamp=" + str; //$NON-NLS-1$

		/* 获取当前时区 */
		int GMT = TimeZone.getDefault().getRawOffset();
		// The raw offset excludes daylight saving. A +5:30 zone gives 19800000 ms, so gmt is 5.5,
		// g is 5 and m is round(0.5 * 60) = 30, giving "&GMT=05:30".
		float gmt = GMT / (60f * 60 * 1000);
		int g = (int) gmt;
		int m = Math.round(Math.abs(gmt - (int) gmt) * 60);

		if (Math.abs(g) < 10) {
			// Pads one-digit hours while keeping the sign: -3:30 gives g = -3 and GMT < 0, so the
			// text becomes "&GMT=-03:30".
			str += "&GMT=" + (GMT < 0 ? "-0" : "0") + Math.abs(g) + ":"; //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			str += "&GMT=" + g + ":"; //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (m < 10) {
			str += "0" + m; //$NON-NLS-1$
		} else {
			str += m;
		}

		return str;
	}

	/**
	 * Get current time as defined default DateFormat.
	 */
	public static synchronized String getFormattedCurrentTime() {
		return sdf_sc.format(new Date());
	}

	/**
	 * Get current time formatted with the given DateFormat.
	 */
	public static String getFormattedCurrentTime(DateFormat f) {
		return f.format(new Date());
	}

	/*
	 * Checks that year, month, day and the two time fields are in range.
	 */

	public static boolean validateDateTime(int y, int m, int d, int h, int s) {
		// Year must be 1 to 10000, month 1 to 12, day 1 to 31, and both remaining fields 0 to 59.
		if (y > 10000 || y < 1 || m < 1 || m > 12 || d > 31 || d < 1 || h < 0 || h > 59 || s < 0
				|| s > 59) {
			return false;
		}

		if ((m == 4 || m == 6 || m == 9 || m == 11) && d > 30) {
			return false;
		}

		if (m == 2) {
			// Gregorian leap rule: 2000 divides by 400 and allows day 29, while 1900 divides by
			// 100 but not 400 and allows only 28.
			if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
				if (d > 29)
					return false;
			} else {
				if (d > 28)
					return false;
			}
		}

		return true;
	}

	@InProgress
	public static synchronized Date parseDate(String dateString) {

		Date date = null;
		try {
			// The upper-case test makes "am" and "pm" match too; text with a marker goes to the
			// 12-hour US pattern, and other text to "yyyy-MM-dd HH:mm:ss".
			if (dateString.toUpperCase().indexOf("AM") == -1
					&& dateString.toUpperCase().indexOf("PM") == -1) {
				date = sdf_sc.parse(dateString);
			} else {
				date = sdf_en.parse(dateString);
			}
		} catch (ParseException ex) {
			try {
				// Last fallback is the US pattern without a marker; if it also fails, the current
				// time comes back, so callers cannot tell failure from a real date.
				date = sdf_en2.parse(dateString);
			} catch (Exception exp) {
				date = new Date();
			}
		}
		return date;
	}

	public static synchronized Date parseDateCn(String dateString) {

		Date date = null;
		try {
			date = sdf_sc.parse(dateString);
		} catch (ParseException ex) {
			System.err.println("ParseDate Error string: " + dateString);
			date = new Date();
		}
		return date;
	}

	/**
	 * Parse string to date format.
	 * 
	 */
	public static Date parseDate(String dateStr, String formatStr) {
		try {
			// Parses with a private clone, so no lock is needed; a parse failure returns null.
			return getDateFormatObject(formatStr).parse(dateStr);
		} catch (ParseException e) {
			return null;
		}
	}

	public static synchronized Date parseDate2(String dateString) {
		Date date = null;
		try {
			if (dateString.toUpperCase().indexOf("AM") == -1
					&& dateString.toUpperCase().indexOf("PM") == -1) {
				date = sdf_sc.parse(dateString);
			} else {
				date = sdf_en.parse(dateString);
			}
		} catch (ParseException ex) {
			try {
				// Unlike parseDate, this also tries the date-only "yyyy-MM-dd" form, and returns
				// null when all three patterns fail.
				date = sdf_sc2.parse(dateString);
			} catch (ParseException ex2) {
				try {
					date = sdf_en2.parse(dateString);
				} catch (ParseException ex3) {
					System.err.println("Error date string: " + dateString);
					ex3.printStackTrace();
				}
			}
		}
		return date;
	}

	public static synchronized String parseDateString(Date date) {
		return sdf_sc.format(date);
	}

	/**
	 * @param desc
	 *            : the string to be checked
	 * @param type
	 *            : 1 checks the "yyyy-MM-dd" form, any other type is accepted
	 * 
	 * @return the result of check
	 */
	public static boolean validateDateTime(String desc, int type) {
		if (type == 1) {
			// String.split drops trailing empty parts, so "2020-01-05-" would split into three
			// parts and pass; this check rejects it.
			if (desc.endsWith("-")) {
				return false;
			}
			String[] split = desc.split("-");
			if (split.length != 3)
				return false;
			try {
				int y = Integer.parseInt(split[0]);
				int m = Integer.parseInt(split[1]);
				int d = Integer.parseInt(split[2]);
				// Zero time fields mean only the date is checked; a non-numeric part throws
				// NumberFormatException and yields false.
				return validateDateTime(y, m, d, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	public static void main(String[] args) {
		Date date = new Date();
		System.out.println(sdf_sc.format(date));
		System.out.println(Coder.encodeUTF8(sdf_sc.format(date)));
	}

	public static String formatDate(Date date, String formatStr) {
		return getDateFormatObject(formatStr).format(date);
	}

	/**
	 * The lock guards only the cache. Each caller gets its own copy of the cached format.
	 */
	public static synchronized DateFormat getDateFormatObject(String formatStr) {
		DateFormat dateFormat = formatCache.get(formatStr);
		if (dateFormat == null) {
			// The first request for a pattern builds and caches it; an invalid pattern throws
			// IllegalArgumentException here and nothing is cached.
			dateFormat = new SimpleDateFormat(formatStr);
			formatCache.put(formatStr, dateFormat);
		}
		return (DateFormat) dateFormat.clone();
	}

	public static int getIntervalDays(Date startday, Date endday) {

		// Swapping makes the result non-negative whatever the argument order.
		if (startday.after(endday)) {
			Date cal = startday;
			startday = endday;
			endday = cal;
		}
		long sl = startday.getTime();
		long el = endday.getTime();

		long ei = el - sl;
		// Integer division drops partial days, so a 36-hour gap gives 1.
		return (int) (ei / (1000 * 60 * 60 * 24));
	}

	public static boolean isTheSameDay(Date d1, Date d2) {
		// Fields are read in the default time zone, so two instants 1 ms apart on either side of
		// local midnight count as different days.
		java.util.Calendar c1 = Calendar.getInstance();
		java.util.Calendar c2 = Calendar.getInstance();
		c1.setTime(d1);
		c2.setTime(d2);
		if ((c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR))
				&& (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH))
				&& (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH))) {
			return true;
		} else {
			return false;
		}
	}
}
