/*
 * Fills an opaque popup menu's whole area with its background colour; for a non-opaque menu this
 * style paints nothing.
 */
package com.galvovex.elecroc.lookandfeel.style.menu;

import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Graphics;

import javax.swing.JPopupMenu;

/**
 * Style of popup menus: fills an opaque menu's background.
 */
public class PopupMenuStyle extends Style {
	public PopupMenuStyle() {
		styleName = "DefaultPopupMenuStyle";
	}

	public void paintBackground(Graphics g, JPopupMenu popupMenu) {
		if (popupMenu.isOpaque()) {
			g.setColor(popupMenu.getBackground());
			// The rectangle starts at 0,0 because Swing paints a component in its own coordinates.
			g.fillRect(0, 0, popupMenu.getWidth(), popupMenu.getHeight());
		}
	}
}
