package com.galvovex.elecroc.common.widget;

import javax.swing.BorderFactory;
import javax.swing.JToolBar;

/**
 * Tool bar that cannot float, without border, whose buttons show their border on roll over.
 */
public class PlainToolBar extends JToolBar
{
	private static final long serialVersionUID = 1L;

	public PlainToolBar()
	{
		setFloatable(false);
		setRollover(true);
		setBorder(BorderFactory.createEmptyBorder());
	}
}
