package com.galvovex.elecroc.common.util;

import java.awt.Component;
import java.awt.Container;

/**
 * Enabling whole panes.
 */
public class ComponentUtil {

	/** Enables or disables the pane and every component inside it. */
	public static void setPaneEnable(Container pane, boolean enabled) {
		pane.setEnabled(enabled);
		for (Component c : pane.getComponents()) {
			if (c instanceof Container) {
				setPaneEnable((Container) c, enabled);
			} else {
				c.setEnabled(enabled);
			}
		}
	}
}
