/*
 * Wraps the list of job resources carried by a drag; the list is kept as given, not copied.
 */
package com.galvovex.elecroc.resource.view.dnd;

import com.galvovex.elecroc.resource.JobResource;

import java.util.List;

/** The job resources carried by a drag. */
public class JobResourceTransferData {
	private List<JobResource> resList;

	public JobResourceTransferData(List<JobResource> resList) {
		this.resList = resList;
	}

	public List<JobResource> getResList() {
		return resList;
	}
}
