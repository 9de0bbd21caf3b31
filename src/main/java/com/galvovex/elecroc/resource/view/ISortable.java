package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.resource.JobResource;

import java.util.Comparator;

/** A resource container whose data can be sorted. */
public interface ISortable {
	public void sort(Comparator<JobResource> comparator);
}
