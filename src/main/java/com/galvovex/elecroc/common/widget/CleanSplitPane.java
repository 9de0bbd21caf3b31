/*
 * JSplitPane whose own border is dropped in the constructor and whose divider border is cleared
 * whenever a UI is installed.
 */
package com.galvovex.elecroc.common.widget;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane without borders, whose divider is a plain gap.
 */
public class CleanSplitPane extends JSplitPane
{
	private static final long serialVersionUID = 1L;

	public CleanSplitPane()
	{
		setBorder(null);
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		// updateUI runs again on every look-and-feel change and brings a new divider, so the
		// border is cleared here each time.
		if (getUI() instanceof BasicSplitPaneUI)
		{
			BasicSplitPaneDivider divider = ((BasicSplitPaneUI) getUI()).getDivider();
			if (divider != null)
			{
				divider.setBorder(BorderFactory.createEmptyBorder());
			}
		}
	}
}
