/*
 * Renders each combo item as the default label and sets the label's tooltip to the item's toString
 * text, or clears the tooltip when there is none.
 */
package com.galvovex.elecroc.common.widget.combobox;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Combo box renderer whose tooltip shows the item's whole text.
 */
public class ToolTipCellRenderer extends DefaultListCellRenderer
{
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// The super call sets the label's text and colors on this same renderer, which is why this
		// is returned.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		String text = (value == null) ? null : value.toString();
		// A null value or empty text gives a null tooltip, so no tooltip shows.
		setToolTipText((text == null || text.length() == 0) ? null : text);
		return this;
	}
}
