/*
 * Icon of a fixed size, drawn as a white rectangle with a gray outline.
 */
package com.galvovex.ganging.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * 空白页的预览图标：白色页面加灰色边框
 */
public class BlankPageIcon implements Icon {

	private int width;

	private int height;

	public BlankPageIcon(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.WHITE);
		// Width and height are reduced by one because drawRect covers one pixel more than its
		// arguments; a 10×10 icon is drawn from x to x+9, inside its bounds.
		g.fillRect(x, y, width - 1, height - 1);
		g.setColor(Color.GRAY);
		g.drawRect(x, y, width - 1, height - 1);
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
