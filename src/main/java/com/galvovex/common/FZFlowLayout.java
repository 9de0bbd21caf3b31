/*
 * Layouts are worked out from the parent's current children on each call, so the add and remove
 * callbacks keep no state. preferredLayoutSize adds up the visible widths and gaps and takes the
 * tallest height. layoutContainer uses that result to centre the row, then places the components
 * from left to right. The minimum size equals the preferred size.
 */
package com.galvovex.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays visible components out in one centred row with a fixed gap; optionally all as wide as the widest.
 */
public class FZFlowLayout implements LayoutManager {
	private boolean sameWidth;

	private int gap;

	public FZFlowLayout(boolean sameWidth, int gap) {
		this.sameWidth = sameWidth;
		this.gap = gap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	private int maxWidth(Container parent) {
		int max = 0;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				max = Math.max(max, c.getPreferredSize().width);
			}
		}
		return max;
	}

	public Dimension preferredLayoutSize(Container parent) {
		int max = maxWidth(parent);
		int w = 0, h = 0, n = 0;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				w += sameWidth ? max : d.width;
				h = Math.max(h, d.height);
				n++;
			}
		}
		Insets in = parent.getInsets();
		// Gaps fall only between components, so three visible ones with gap 5 add 10 and none add
		// 0.
		return new Dimension(w + Math.max(0, n - 1) * gap + in.left + in.right, h + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		Dimension pref = preferredLayoutSize(parent);
		int max = maxWidth(parent);
		// A parent 200 wide with a preferred width of 120 gives the left inset plus 40. A parent
		// narrower than the row clamps to 0, so the row starts at the left inset and runs past the
		// right edge.
		int x = in.left + Math.max(0, (parent.getWidth() - pref.width) / 2);
		int h = parent.getHeight() - in.top - in.bottom;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				int w = sameWidth ? max : d.width;
				// Each component is centred vertically and is never made taller than the inner
				// height.
				c.setBounds(x, in.top + Math.max(0, (h - d.height) / 2), w, Math.min(d.height, h));
				x += w + gap;
			}
		}
	}
}
