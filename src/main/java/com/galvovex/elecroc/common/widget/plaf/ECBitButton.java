package com.galvovex.elecroc.common.widget.plaf;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Icon-only button whose border shows only while the mouse is over it.
 */
public class ECBitButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public ECBitButton(Icon icon)
	{
		super(icon);
		setFocusPainted(false);
		setRolloverEnabled(true);
		putClientProperty("CustomStyleName", "ToolBarButtonStyle");
	}
}
