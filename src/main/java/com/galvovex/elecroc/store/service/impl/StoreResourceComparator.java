/*
 * Orders store resources by the natural ordering that StoreResource.compareTo defines.
 */
package com.galvovex.elecroc.store.service.impl;

import com.galvovex.elecroc.store.model.StoreResource;

import java.util.Comparator;

class StoreResourceComparator implements Comparator<StoreResource>
{
    @Override
    public int compare(StoreResource o1, StoreResource o2) 
    {
    	return o1.compareTo(o2);
    }
}
