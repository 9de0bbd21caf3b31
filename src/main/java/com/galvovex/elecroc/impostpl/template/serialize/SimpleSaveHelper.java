/*
 * Saves without writing resources: the three resource savers leave their element untouched. The
 * helper can be built with no document or with a given Document to write into.
 */
package com.galvovex.elecroc.impostpl.template.serialize;

import com.galvovex.ganging.model.ImposeMarkResource;
import com.galvovex.ganging.model.JobResource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 不涉及作业资源的保存助手：资源不写入XML；可写入给定的文档
 */
public class SimpleSaveHelper extends SaveHelper {

	public SimpleSaveHelper() {
	}

	public SimpleSaveHelper(Document doc) {
		super(doc);
	}

	@Override
	public void saveJobResourceToXMLElement(JobResource res, Element resElement) {
	}

	@Override
	public void saveCustomMarkResourceToXMLElement(JobResource customMarkRes, Element customMarkResElement) {
	}

	@Override
	public void saveImposeMarkResourceToXMLElement(ImposeMarkResource imposeMarkRes, Element imposeMarkResElement) {
	}
}
