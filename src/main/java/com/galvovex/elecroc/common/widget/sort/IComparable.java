package com.galvovex.elecroc.common.widget.sort;

/**
 * IComparable is a comparable object that can compare the objects in SortUtil. 
 */

public interface IComparable {
	/**
	 * Returns a negative value when obj1 should come before obj2. SortUtil only tests for a result
	 * below zero.
	 */
	public abstract int compare(Object obj1, Object obj2);
}
