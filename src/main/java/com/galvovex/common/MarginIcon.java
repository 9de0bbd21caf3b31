package com.galvovex.common;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;

/**
 * An icon that wraps another icon with a surrounding margin.
 */
public class MarginIcon implements Icon {
	private Icon icon = null;
	private Insets margin = null;

	/**
	 * MarginIcon
	 * 
	 * @param icon
	 *            The icon that you want to wrap it.
	 * @param top
	 *            margin
	 * @param left
	 *            margin
	 * @param bottom
	 *            margin
	 * @param right
	 *            margin
	 */
	public MarginIcon(Icon icon, int top, int left, int bottom, int right) {
		this(icon, new Insets(top, left, bottom, right));
	}

	/**
	 * MarginIcon
	 * 
	 * @param icon
	 *            The icon that you want to wrap it.
	 * @param margin
	 *            Insets
	 */
	public MarginIcon(Icon icon, Insets margin) {
		this.icon = icon;
		// The Insets object is kept as given, so later changes to it change the reported size.
		this.margin = margin;
	}

	/**
	 * @see javax.swing.Icon::getIconHeight()
	 */
	@Override
	public int getIconHeight() {
		// The margins add to the wrapped size: a 16x16 icon with 2 pixels on each side reports
		// 20x20.
		return icon.getIconHeight() + margin.top + margin.bottom;
	}

	/**
	 * @see javax.swing.Icon::getIconWidth()
	 */
	@Override
	public int getIconWidth() {
		return icon.getIconWidth() + margin.left + margin.right;
	}

	/**
	 * @see javax.swing.Icon::paintIcon(Component, Graphics, int, int)
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Only shifts the wrapped icon; the margin area is never painted, so the background shows
		// through.
		icon.paintIcon(c, g, margin.left + x, margin.top + y);
	}
}
