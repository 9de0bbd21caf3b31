/*
 * Orders stores by delegating to each store's own compareTo, so the sort calls in the store
 * services can pass it as a Comparator.
 */
package com.galvovex.elecroc.store.service.impl;

import com.galvovex.elecroc.store.model.Store;

import java.util.Comparator;

class StoreComparator implements Comparator<Store> {
	public int compare(Store o1, Store o2) {
		return o1.compareTo(o2);
	}
}
