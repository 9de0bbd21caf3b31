/*
 * A CustomMark whose resource is an ImposeMarkResource and is stored in its own ImposeMarkResource
 * child. The inherited JobResource child is written empty instead. Loading reads the inherited
 * data first and then replaces the resource with the one from the new child.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.ganging.model.ImposeMarkResource;

import org.w3c.dom.Element;

/**
 * 拼版标记：以拼版标记资源为内容的自定义标记，资源按拼版标记的格式保存
 */
public class ImposeMark extends CustomMark {

	public static final String TAG_NAME = "ImposeMark";

	public ImposeMark() {
	}

	public ImposeMark(ImposeMarkResource imposeMarkResource) {
		super(imposeMarkResource);
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public String getTypeDisplayName() {
		return R.GANGING_MARK_IMPOSEMARK;
	}

	/**
	 * The cast holds only while the resource was set as an ImposeMarkResource.
	 */
	public ImposeMarkResource getImposeMarkResource() {
		return (ImposeMarkResource) customMarkResource;
	}

	public void setImposeMarkResource(ImposeMarkResource imposeMarkResource) {
		setCustomMarkResource(imposeMarkResource);
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		Element markResElement = XMLUtil.getSingleElementByTagName(element, "ImposeMarkResource");
		// The parent load found no resource in the empty JobResource child and disabled the mark.
		// This line replaces that resource, and the next line enables the mark again only if the
		// impose resource is found.
		customMarkResource = helper.loadImposeMarkResourceFromXMLElement(markResElement);
		setEnableObj(customMarkResource != null);
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		// The field is cleared so the parent writes an empty JobResource child. The finally block
		// puts it back even when the parent save throws.
		ImposeMarkResource resource = getImposeMarkResource();
		// 资源不按自定义标记的格式保存
		customMarkResource = null;
		try {
			super.saveToElement(element, helper);
		} finally {
			customMarkResource = resource;
		}
		// Written even with no resource, so loading always finds the child.
		Element markResElement = XMLUtil.createChildElement(element, "ImposeMarkResource");
		if (resource != null) {
			helper.saveImposeMarkResourceToXMLElement(resource, markResElement);
		}
	}
}
