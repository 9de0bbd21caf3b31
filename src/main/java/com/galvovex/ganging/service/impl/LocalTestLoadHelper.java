/*
 * Load helper that builds local test resource objects for job, custom mark and impose mark
 * elements. Each object fills itself from its element, with this helper passed along.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Element;

/**
 * 本地测试用的加载助手：页面、标记资源直接从XML元素读出
 */
public class LocalTestLoadHelper extends LoadHelper
{
	@Override
	public JobResource loadJobResourceFromXMLElement(Element res)
	{
		LocalTestJobResource jobResource = new LocalTestJobResource();
		// Passing this helper on means nested elements are also read with these overrides.
		jobResource.loadFromElement(res, this);
		return jobResource;
	}

	@Override
	public JobResource loadCustomMarkResourceFromXMLElement(Element customMarkRes)
	{
		LocalTestCustomMarkResource markResource = new LocalTestCustomMarkResource();
		markResource.loadFromElement(customMarkRes, this);
		return markResource;
	}

	@Override
	public ImposeMarkResource loadImposeMarkResourceFromXMLElement(Element imposeMarkRes)
	{
		LocalTestImposeMarkResource markResource = new LocalTestImposeMarkResource();
		markResource.loadFromElement(imposeMarkRes, this);
		return markResource;
	}
}
