package com.galvovex.elecroc.common.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.regex.Pattern;

public class EnumUtil {
	/**
	 * A null str with allEnumFlag returns every constant in declaration order. Names must match
	 * exactly, with no trimming or case folding. Unknown names, such as " B" after a ", " split on
	 * ",", are silently dropped.
	 */
	public static <E extends Enum<E>> List<E> parseEnumsList(Class<E> enumType, String str, String delim, boolean allEnumFlag) {
		// 如果allEnumFlag为真, 则全量返回
		if (str == null && allEnumFlag) {
			EnumSet<E> enumSet = EnumSet.allOf(enumType);
			return new ArrayList<E>(enumSet);
		}
		if (str == null || str.trim().equals("")) {
			return new ArrayList<E>(0);
		}
		// split the string into individual enum names
		String[] enumNames = str.split(Pattern.quote(delim));
		List<E> enumList = new ArrayList<E>(enumNames.length);
		// iterate through all the names, converting each into an enum
		// value using the valueOf() method
		for (int i = 0; i < enumNames.length; i++) {
			try {
				E enumObj = Enum.valueOf(enumType, enumNames[i]);
				enumList.add(enumObj);
			} catch (IllegalArgumentException e) {
				// unknown names are skipped
			}
		}
		// return the populated list to the calling method
		return enumList;
	}

	/**
	 * parse an array of enums from a string using a specified delimitter
	 * 
	 * @param str
	 *            [in] the string to parse
	 * @param delim
	 *            [in] the delimitter separating enum values
	 * @return the parsed enums; all values if str is null and allEnumFlag is
	 *         set, otherwise an empty array if str is null or blank
	 */
	public static <E extends Enum<E>> E[] parseEnums(Class<E> enumType, String str, String delim, boolean allEnumFlag) {
		List<E> enumList = parseEnumsList(enumType, str, delim, allEnumFlag);
		// The array is created with the runtime enum type, so the cast returns a real E[] rather
		// than Object[].
		Enum[] array = (Enum[])Array.newInstance(enumType, enumList.size());
		return (E[]) enumList.toArray(array);
	}

	/**
	 * saves a collection of enums to a string, each value separated by the
	 * specified delimitter
	 * 
	 * @param delim
	 *            [in] the delimitter separating each enum value
	 * @param enums
	 *            [in] the enums to save
	 * @return a string built from all the enum values in the collection
	 */
	public static <E extends Enum<E>> String saveEnums(String delim, Collection<E> enums) {
		StringBuffer sb = new StringBuffer();
		int n = 0;
		for (E e : enums) {
			sb.append(e.name());
			// The delimiter goes only between names, e.g. {A, B} gives "A,B". An empty collection
			// gives "".
			if (n++ < enums.size() - 1) {
				sb.append(delim);
			}
		}
		return sb.toString();
	}

	public static <E extends Enum<E>> String saveEnums(String delim, E... enums) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < enums.length; i++) {
			sb.append(enums[i].name());
			if (i < enums.length - 1) {
				sb.append(delim);
			}
		}
		return sb.toString();
	}
}
