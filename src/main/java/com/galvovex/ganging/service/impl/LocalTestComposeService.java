/*
 * Fixed compose behaviour for local tests: no compose parameters, numbered surface names, one
 * printing per resource and no splitting of volumes.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.ganging.editor.auto.IComposeParam;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.ComposeService;

import java.util.Arrays;
import java.util.List;

public class LocalTestComposeService implements ComposeService
{
	private String surfaceName = "Surface";

	@Override
	public IComposeParam getComposeParam()
	{
		return null;
	}

	@Override
	@ImplementsInterface
	public String getSurfaceName(GangingContext context, int surfaceIndex)
	{
		// The zero-based index becomes one-based and is padded to four digits. Index 0 gives
		// "Surface0001" and index 41 gives "Surface0042"; from index 9999 upward the number simply
		// grows longer.
		return surfaceName + String.format("%04d", surfaceIndex + 1);
	}

	@Override
	public int getPrintedTimes(JobResource res)
	{
		return 1;
	}

	@Override
	public List<JobResource> splitPrintedVolume(JobResource... resources)
	{
		// Returns a fixed-size list backed by the given array, unchanged.
		return Arrays.asList(resources);
	}
}
