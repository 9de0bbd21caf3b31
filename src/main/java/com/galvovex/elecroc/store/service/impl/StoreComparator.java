/*
 * Orders stores by the natural ordering that Store.compareTo defines.
 */
package com.galvovex.elecroc.store.service.impl;

import com.galvovex.elecroc.store.model.Store;

import java.util.Comparator;

class StoreComparator implements Comparator<Store>
{
    @Override
    public int compare(Store o1, Store o2) 
    {
    	return o1.compareTo(o2);
    }
}
