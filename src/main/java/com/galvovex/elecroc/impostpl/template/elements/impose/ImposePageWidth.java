/*
 * Supplies a page width that is read from the impose on every call. Changing the impose's page
 * width therefore changes every value built on it.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

/**
 * 拼版中页面的宽度，随拼版参数变化
 */
public class ImposePageWidth extends ImposeValue {

	public static final String TAG_NAME = "ImposePageWidth";

	public ImposePageWidth() {

	}

	public ImposePageWidth(Impose impose) {

		super(impose);
	}

	@Override
	public String getDefaultElementTagName() {

		return TAG_NAME;
	}

	@Override
	public float getValue() {

		return impose.getPageWidth();
	}
}
