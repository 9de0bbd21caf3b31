/*
 * Supplies a page height that is read from the impose on every call. Changing the impose's page
 * height therefore changes every value built on it.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

/**
 * 拼版中页面的高度，随拼版参数变化
 */
public class ImposePageHeight extends ImposeValue {

	public static final String TAG_NAME = "ImposePageHeight";

	public ImposePageHeight() {

	}

	public ImposePageHeight(Impose impose) {

		super(impose);
	}

	@Override
	public String getDefaultElementTagName() {

		return TAG_NAME;
	}

	@Override
	public float getValue() {

		return impose.getPageHeight();
	}
}
