/*
 * Icon that draws a wrapped icon, if there is one, followed by a small X, with both vertically
 * centred in the combined height. Each paint records where the X was drawn in bounds. getBounds
 * returns that same Rectangle, so a caller can test mouse positions against it. setColor changes
 * the colour of the X for the next paint.
 */
package com.galvovex.ganging.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * 标签页图标：原图标右边画一个关闭的叉，鼠标移到叉上时变色
 */
public class CloseTabIcon implements Icon {

	public static final Color DEFAULTMODE_COLOR = Color.GRAY;

	public static final Color CLOSE_COLOR = new Color(200, 0, 0);

	private static final int CLOSE_SIZE = 8;

	private static final int GAP = 4;

	private Icon icon;

	private Color color = DEFAULTMODE_COLOR;

	/** 最近一次绘制关闭叉的位置（标签页坐标） */
	private Rectangle bounds = new Rectangle();

	public CloseTabIcon(Icon icon) {
		this.icon = icon;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int closeX = x;
		if (icon != null) {
			// Example: a 16x16 icon gives a 28x16 icon, and the X is drawn 20 pixels right of x
			// and 4 below y.
			icon.paintIcon(c, g, x, y + (getIconHeight() - icon.getIconHeight()) / 2);
			closeX += icon.getIconWidth() + GAP;
		}
		int closeY = y + (getIconHeight() - CLOSE_SIZE) / 2;
		bounds.setBounds(closeX, closeY, CLOSE_SIZE, CLOSE_SIZE);
		// Draws on a copy of the graphics so the antialiasing and stroke do not carry over to the
		// caller's context.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		g2.setStroke(new BasicStroke(1.5f));
		g2.drawLine(closeX, closeY, closeX + CLOSE_SIZE, closeY + CLOSE_SIZE);
		g2.drawLine(closeX + CLOSE_SIZE, closeY, closeX, closeY + CLOSE_SIZE);
		g2.dispose();
	}

	public int getIconWidth() {
		return (icon != null ? icon.getIconWidth() + GAP : 0) + CLOSE_SIZE;
	}

	public int getIconHeight() {
		return Math.max(icon != null ? icon.getIconHeight() : 0, CLOSE_SIZE);
	}
}
