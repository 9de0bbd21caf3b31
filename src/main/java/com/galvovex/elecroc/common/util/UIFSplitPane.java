/*
 * Clears the split pane's outer border and the divider's border, and the divider border is cleared
 * again after each look-and-feel install so the change survives UI switches.
 */
package com.galvovex.elecroc.common.util;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * A split pane whose divider and outer edge draw no border.
 */
public class UIFSplitPane extends JSplitPane {

	private static final long serialVersionUID = 1L;

	public UIFSplitPane(int orientation, Component leftComponent, Component rightComponent) {
		super(orientation, leftComponent, rightComponent);
	}

	public static UIFSplitPane createStrippedSplitPane(int orientation, Component leftComponent,
			Component rightComponent) {
		UIFSplitPane split = new UIFSplitPane(orientation, leftComponent, rightComponent);
		split.setBorder(BorderFactory.createEmptyBorder());
		split.setOneTouchExpandable(false);
		return split;
	}

	@Override
	public void updateUI() {
		// The divider is only cleared after super.updateUI installs the new UI and its divider.
		super.updateUI();
		// Only UIs derived from BasicSplitPaneUI expose a divider here; others keep their own
		// divider border.
		if (getUI() instanceof BasicSplitPaneUI) {
			((BasicSplitPaneUI) getUI()).getDivider().setBorder(null);
		}
	}
}
