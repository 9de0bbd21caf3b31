/*
 * Supplies a fixed in-memory list of custom marks for local testing; deleting a mark is not
 * supported and always reports false.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.generator.SpotColor;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.service.CustomMarkService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalTestCustomMarkService implements CustomMarkService
{
	@Override
	public boolean deleteCustomMarkResource(JobResource markResource)
	{
		return false;
	}

	@Override
	public List<JobResource> getCustomMarkResourceList()
	{
		// A new list and new resource objects are built on every call, so callers never share
		// instances.
		List<JobResource> markResourceList = new ArrayList<JobResource>();
        // A single mark with index 0, so its images are mark_0_Pre.jpg and mark_0_Tmb.jpg. It has
        // four process colour plates and one spot colour "TestSpot" at transparency 1. Both
        // Arrays.asList lists are fixed-size.
        markResourceList.add(new LocalTestCustomMarkResource
                             (
                                 0,
                                 "Mark0",
								 28.3465f,
								 28.3465f,
                                 ColorModeEnum.CMYK,
                                 Arrays.asList(new String[]{"Cyan","Magenta","Yellow","Black"}),
                                 Arrays.asList(new SpotColor[]{new SpotColor("TestSpot", 1f, CMYKColor.CMYK_GREEN)})
                             ));
		return markResourceList;
	}

}
