/*
 * Chains filters so that each non-null filter receives the previous one's output, in constructor
 * argument order. With no filters the input list is returned unchanged.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;

import java.util.List;

public class CompoundJobResourceListFilter implements JobResourceListFilter{
     
    private JobResourceListFilter[] filters = null;
    
    public CompoundJobResourceListFilter(JobResourceListFilter...filters){
        this.filters = filters;
    }
    
    @Override
    public <T extends JobResource> List<T> filter(List<T> resList) {
        for (JobResourceListFilter filter : filters)
            if (filter != null)
                resList = filter.filter(resList);
        return resList;
    }

}
