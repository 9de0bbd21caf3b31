/*
 * Save helper counterpart that writes job, custom mark and impose mark resources by having each
 * resource write itself into the given element.
 */
package com.galvovex.ganging.service.impl;

import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Element;

/**
 * 本地测试用的保存助手：页面、标记资源自己写入XML元素
 */
public class LocalTestSaveHelper extends SaveHelper
{
	@Override
	public void saveJobResourceToXMLElement(JobResource res, Element resElement)
	{
		// A resource that does not implement XMLSerializable is skipped and nothing is written to
		// its element; the other two methods follow the same rule.
		if (res instanceof XMLSerializable)
		{
			((XMLSerializable) res).saveToElement(resElement, this);
		}
	}

	@Override
	public void saveCustomMarkResourceToXMLElement(JobResource customMarkRes,
			Element customMarkResElement)
	{
		if (customMarkRes instanceof XMLSerializable)
		{
			((XMLSerializable) customMarkRes).saveToElement(customMarkResElement, this);
		}
	}

	@Override
	public void saveImposeMarkResourceToXMLElement(ImposeMarkResource imposeMarkRes,
			Element imposeMarkResElement)
	{
		if (imposeMarkRes instanceof XMLSerializable)
		{
			((XMLSerializable) imposeMarkRes).saveToElement(imposeMarkResElement, this);
		}
	}
}
