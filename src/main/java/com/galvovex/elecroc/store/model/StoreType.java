/*
 * Holds a store type's id, name and index, without accessors.
 */
package com.galvovex.elecroc.store.model;

public class StoreType {

	private String id;
	private String name;
	private int index;
	
}
