package com.galvovex.elecroc.common.widget;

import com.galvovex.elecroc.common.widget.combobox.ComboSeparatorsRenderer;

import javax.swing.ListCellRenderer;

/**
 * Wraps a list cell renderer and draws a separator line below the rows a subclass names; the row
 * with its separator is not opaque.
 */
public abstract class SeparableListCellRenderer extends ComboSeparatorsRenderer
{
	public SeparableListCellRenderer(ListCellRenderer delegate)
	{
		super(delegate);
		separatorPanel.setOpaque(false);
	}
}
