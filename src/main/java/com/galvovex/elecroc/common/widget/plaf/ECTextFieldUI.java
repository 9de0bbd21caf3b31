package com.galvovex.elecroc.common.widget.plaf;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * Text field UI that subclasses extend, e.g. to narrow the editor rectangle.
 */
public class ECTextFieldUI extends BasicTextFieldUI
{
	public static ComponentUI createUI(JComponent c)
	{
		return new ECTextFieldUI();
	}
}
