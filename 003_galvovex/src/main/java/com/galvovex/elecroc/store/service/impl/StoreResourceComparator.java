/*
 * Orders store resources by delegating to each resource's own compareTo, so Collections.sort in
 * the resource service can take it as a Comparator.
 */
package com.galvovex.elecroc.store.service.impl;

import com.galvovex.elecroc.store.model.StoreResource;

import java.util.Comparator;

class StoreResourceComparator implements Comparator<StoreResource> {
	public int compare(StoreResource o1, StoreResource o2) {
		return o1.compareTo(o2);
	}
}
