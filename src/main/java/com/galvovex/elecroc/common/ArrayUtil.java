package com.galvovex.elecroc.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tests and splits on arrays.
 */
public class ArrayUtil {

	/** True when an element equals the item. */
	public static <T> boolean contain(T[] array, T item) {
		for (T t : array) {
			if (t == null ? item == null : t.equals(item)) {
				return true;
			}
		}
		return false;
	}

	/** The elements of a that b also holds, in a's order, each once. */
	public static <T> List<T> getIntersection(T[] a, T[] b) {
		List<T> result = new ArrayList<T>();
		for (T t : a) {
			if (contain(b, t) && !result.contains(t)) {
				result.add(t);
			}
		}
		return result;
	}

	/** The array cut into pieces of size elements each; the last piece may be shorter. */
	public static <T> List<T[]> splitArray(T[] array, int size) {
		List<T[]> pieces = new ArrayList<T[]>();
		for (int i = 0; i < array.length; i += size) {
			pieces.add(Arrays.copyOfRange(array, i, Math.min(array.length, i + size)));
		}
		return pieces;
	}
}
