package com.galvovex.elecroc.common.components;

/**
 * The ruler above a page.
 */
public class HorRulerComponent extends AbstractRulerComponent {

	private static final long serialVersionUID = 1L;

	public HorRulerComponent(GuideLineModel model) {
		super(model, true);
	}
}
