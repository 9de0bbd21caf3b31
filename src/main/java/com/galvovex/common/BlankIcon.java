package com.galvovex.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Square icon of the given size filled with one colour (null: nothing drawn).
 */
public class BlankIcon implements Icon {
	private Color color;

	private int size;

	public BlankIcon(Color color, int size) {
		this.color = color;
		this.size = size;
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (color != null) {
			g.setColor(color);
			g.fillRect(x, y, size, size);
		}
	}
}
