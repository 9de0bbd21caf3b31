/*
 * Menu bar style that paints the bar's background colour across its whole area, but only when the
 * bar is opaque.
 */
package com.galvovex.elecroc.lookandfeel.style.menu;

import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Graphics;

import javax.swing.JMenuBar;

/**
 * Style of menu bars: fills an opaque bar's background.
 */
public class MenuBarStyle extends Style {
	public MenuBarStyle() {
		styleName = "MenuBarWithBackgroundStyle";
	}

	public void paintBackground(Graphics g, JMenuBar menuBar) {
		// A bar that is not opaque gets no fill, so whatever is behind it shows through.
		if (menuBar.isOpaque()) {
			g.setColor(menuBar.getBackground());
			g.fillRect(0, 0, menuBar.getWidth(), menuBar.getHeight());
		}
	}
}
