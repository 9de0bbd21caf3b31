/*
 * Computes a combined size from the child icons and paints them in array order, moving a cursor
 * along the main axis after each one. The size is recomputed from the children on every call, so a
 * child that changes size is picked up at the next paint.
 */
package com.galvovex.common;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Several icons drawn one after another, side by side (SwingConstants.HORIZONTAL) or stacked
 * (SwingConstants.VERTICAL), each centred across the other axis.
 */
public class CompoundIcon implements Icon {
	private int orientation;

	private Icon[] icons;

	public CompoundIcon(int orientation, Icon[] icons) {
		this.orientation = orientation;
		this.icons = icons;
	}

	private boolean isVertical() {
		return orientation == SwingConstants.VERTICAL;
	}

	public int getIconWidth() {
		int w = 0;
		for (Icon icon : icons) {
			// Stacked, the widest child sets the width; side by side, widths add up, so 16 and 8
			// give 24. An empty array gives 0.
			w = isVertical() ? Math.max(w, icon.getIconWidth()) : w + icon.getIconWidth();
		}
		return w;
	}

	public int getIconHeight() {
		int h = 0;
		for (Icon icon : icons) {
			h = isVertical() ? h + icon.getIconHeight() : Math.max(h, icon.getIconHeight());
		}
		return h;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int width = getIconWidth();
		int height = getIconHeight();
		for (Icon icon : icons) {
			if (isVertical()) {
				// Centering across the axis: a 10-wide child in a 16-wide stack is drawn 3 pixels
				// in.
				icon.paintIcon(c, g, x + (width - icon.getIconWidth()) / 2, y);
				y += icon.getIconHeight();
			} else {
				icon.paintIcon(c, g, x, y + (height - icon.getIconHeight()) / 2);
				x += icon.getIconWidth();
			}
		}
	}
}
