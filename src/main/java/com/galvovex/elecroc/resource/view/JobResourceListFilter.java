/*
 * Narrows a list of job resources and keeps the element type of the list passed in.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;

import java.util.List;

public interface JobResourceListFilter {
	public <T extends JobResource> List<T> filter(List<T> t);
}
