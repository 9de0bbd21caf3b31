package com.galvovex.elecroc.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations on lists.
 */
public class ListUtils {

	/** A new list of the elements of the first list followed by those of the second. */
	public static <T> List<T> union(List<? extends T> list1, List<? extends T> list2) {
		List<T> result = new ArrayList<T>(list1.size() + list2.size());
		result.addAll(list1);
		result.addAll(list2);
		return result;
	}
}
