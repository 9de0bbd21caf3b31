package com.galvovex.elecroc.common.widget;

import javax.swing.JTabbedPane;

/**
 * Creates the tabbed panes nested in the manager tabs.
 */
public class MyTabbedPaneUtil
{
	public static JTabbedPane createTabbedPane()
	{
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.setFocusable(false);
		return tabbedPane;
	}
}
