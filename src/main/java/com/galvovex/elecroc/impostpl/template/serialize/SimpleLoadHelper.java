/*
 * Loads XML that carries no job resources: each of the three resource loaders ignores its element
 * and returns null, so callers get null for every job, custom mark or impose mark resource.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Element;

/**
 * 不涉及作业资源的加载助手：用于只含参数、参考线等的XML，资源一律加载为 null
 */
public class SimpleLoadHelper extends LoadHelper {

	public SimpleLoadHelper() {
	}

	@Override
	public JobResource loadJobResourceFromXMLElement(Element res) {
		return null;
	}

	@Override
	public JobResource loadCustomMarkResourceFromXMLElement(Element customMarkRes) {
		return null;
	}

	@Override
	public ImposeMarkResource loadImposeMarkResourceFromXMLElement(Element imposeMarkRes) {
		return null;
	}
}
