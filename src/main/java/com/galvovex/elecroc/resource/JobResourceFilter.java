package com.galvovex.elecroc.resource;

/** Filters job resources: only those accept returns true for are shown. */
public interface JobResourceFilter {
	public boolean accept(JobResource jobResource);
}
