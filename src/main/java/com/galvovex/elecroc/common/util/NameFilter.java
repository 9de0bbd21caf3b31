/*
 * Callback interface deciding by name whether an item is accepted.
 */
package com.galvovex.elecroc.common.util;

public interface NameFilter {
	public boolean accept(String name);
}
