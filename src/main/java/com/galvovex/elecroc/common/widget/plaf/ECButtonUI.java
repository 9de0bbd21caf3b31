/*
 * Marks buttons with the client property CustomStyleName set to RoundButtonStyle, one at a time,
 * in bulk, or through the static installUIs.
 */
package com.galvovex.elecroc.common.widget.plaf;

import javax.swing.JButton;

public class ECButtonUI
{
	public static ECButtonUI getDefaultButtonUI()
	{
		return new ECButtonUI();
	}
	
	public void installButtonUI(JButton b)
	{
		b.putClientProperty("CustomStyleName", "RoundButtonStyle");
	}
	
	public void installButtonUI(JButton... buttons)
	{
		for (JButton b : buttons)
		{
			installButtonUI(b);
		}
	}

	public static void installUIs(JButton... buttons)
	{
		for (JButton btn : buttons)
		{
			btn.putClientProperty("CustomStyleName", "RoundButtonStyle");
		}
	}
}
