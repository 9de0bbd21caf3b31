/*
 * Gives every tab one fixed width chosen at construction, in place of ElecrocTabbedPaneUI's
 * per-tab width calculation.
 */
package com.galvovex.elecroc.lookandfeel;

import java.awt.FontMetrics;

import javax.swing.plaf.TabbedPaneUI;

/**
 * TabbedPaneUI implementation: All tabs width are the same.
 * 
 */
public class SameWidthTabbedPaneUI extends ElecrocTabbedPaneUI {

	public static TabbedPaneUI createUI(int tabWidth) {
		return new SameWidthTabbedPaneUI(tabWidth);
	}

	private int tabWidth = -1;

	public SameWidthTabbedPaneUI(int tabWidth) {
		this.tabWidth = tabWidth;
	}

	@Override
	protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
		// A width of zero or less falls back to the inherited calculation; for example,
		// createUI(0) sizes tabs just like ElecrocTabbedPaneUI.
		if (tabWidth <= 0) {
			return super.calculateTabWidth(tabPlacement, tabIndex, metrics);
		}
		return tabWidth;
	}

}
