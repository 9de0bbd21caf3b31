package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.values.Value;

import org.w3c.dom.Element;

/**
 * 拼版中页面的宽度，随拼版参数变化
 */
public class ImposePageWidth extends Value {

	public static final String TAG_NAME = "ImposePageWidth";

	private Impose impose;

	public ImposePageWidth() {

	}

	public ImposePageWidth(Impose impose) {

		this.impose = impose;
	}

	@Override
	public String getDefaultElementTagName() {

		return TAG_NAME;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {

		impose = (Impose) helper.loadFromElement(XMLUtil.getFirstChildElement(element));
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {

		super.saveToElement(element, helper);

		element.appendChild(helper.createElement(impose));
	}

	@Override
	public float getValue() {

		return impose.getPageWidth();
	}

	@Override
	@ImplementsInterface
	public void copyTo(Object obj, CopyHelper helper) {

		((ImposePageWidth) obj).impose = (Impose) helper.copy(impose);
	}
}
