/*
 * Fixed compose rules for local testing: there are no compose parameters, every resource is
 * printed once, and volumes are never split.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.ganging.editor.auto.IComposeParam;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.ComposeService;

import java.util.Arrays;
import java.util.List;

public class LocalTestComposeService implements ComposeService {

	private String surfaceName = "Surface";

	public IComposeParam getComposeParam() {
		return null;
	}

	@ImplementsInterface
	public String getSurfaceName(GangingContext context, int index) {
		// The index is zero-based and padded to at least four digits: 0 gives Surface0001 and 9999
		// gives Surface10000.
		return surfaceName + String.format("%04d", index + 1);
	}

	public int getPrintedTimes(JobResource res) {
		return 1;
	}

	public List<JobResource> splitPrintedVolume(JobResource... resource) {
		// The result is a fixed-size list view backed by the given array.
		return Arrays.asList(resource);
	}

}
