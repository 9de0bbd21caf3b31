package com.galvovex.elecroc.common.components;

/**
 * The ruler left of a page.
 */
public class VerRulerComponent extends AbstractRulerComponent {

	private static final long serialVersionUID = 1L;

	public VerRulerComponent(GuideLineModel model) {
		super(model, false);
	}
}
