/*
 * Base for values that depend on an Impose held in the protected field. This class saves that
 * impose as a child element after the superclass content, loads it back from the element's first
 * child element, and copies it through the helper. Subclasses built with the no-argument
 * constructor get their impose only from loading or copying.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

/**
 * 随拼版参数变化的值：拼版保存为元素的第一个子元素
 */
public abstract class ImposeValue extends Value {

	protected Impose impose;

	protected ImposeValue() {

	}

	protected ImposeValue(Impose impose) {

		this.impose = impose;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {

		// The superclass load is not called, so only the impose is read back here.
		impose = (Impose) helper.loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {

		super.saveToElement(element, helper);

		element.appendChild(helper.createElement(impose));
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {

		((ImposeValue) obj).impose = (Impose) helper.copy(impose);
	}
}
