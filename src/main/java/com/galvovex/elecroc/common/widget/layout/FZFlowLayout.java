package com.galvovex.elecroc.common.widget.layout;

import java.awt.FlowLayout;

/**
 * Flow layout of a row of dialog buttons, right aligned (or left aligned) with the given gap.
 */
public class FZFlowLayout extends FlowLayout
{
	private static final long serialVersionUID = 1L;

	public FZFlowLayout(boolean alignRight, int gap)
	{
		super(alignRight ? FlowLayout.RIGHT : FlowLayout.LEFT, gap, 5);
	}
}
