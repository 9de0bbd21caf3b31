package com.galvovex.elecroc.common.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Small string tests and joins.
 */
public class StringUtil {

	/** True for null and for text that is empty once trimmed. */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** The items' texts with the separator between them. */
	public static String join(Collection<?> items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (Iterator<?> it = items.iterator(); it.hasNext();) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	/** The text with every occurrence of the character removed. */
	public static String deleteChar(String str, char c) {
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != c) {
				sb.append(str.charAt(i));
			}
		}
		return sb.toString();
	}

	/** True for a dotted IPv4 address: four numbers 0 to 255. */
	public static boolean isIp(String str) {
		if (str == null) {
			return false;
		}
		String[] parts = str.split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (part.length() == 0 || part.length() > 3) {
				return false;
			}
			for (int i = 0; i < part.length(); i++) {
				if (!Character.isDigit(part.charAt(i))) {
					return false;
				}
			}
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}
}
