package com.galvovex.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * An icon that paints a filled triangular arrow.
 */
public class ArrowIcon implements Icon, SwingConstants {
	private int width;
	private int height;
	private int arrowSize;
	private Color color;
	private int orientation;

	/**
	 * 使用默认的宽(16),高(16),箭头大小(8)和颜色(黑色)创建箭头图标。
	 * <p>
	 * @param orientation
	 *            定位箭头方向，必须是 NORTH, SOUTH, EAST, WEST 常量中的值。
	 */
	public ArrowIcon(int orientation) {
		this(16, 16, 8, Color.BLACK, orientation);
	}

	/**
	 * 为 color 创建箭头图标.
	 * <p>
	 * @param color
	 *            箭头的颜色
	 */
	public ArrowIcon(Color color, int orientation) {
		this(16, 16, 8, color, orientation);
	}

	/**
	 * 使用指定参数构建箭头图标。
	 * <p>
	 * @param width
	 *            图标的宽
	 * @param height
	 *            图标的高
	 * @param arrowSize
	 *            箭头的大小
	 * @param color
	 *            箭头颜色
	 * @param orientation
	 *            箭头方向, 必须是 NORTH, SOUTH, EAST, WEST 常量中的一个值。
	 * @see ArrowIcon#NORTH
	 * @see ArrowIcon#SOUTH
	 * @see ArrowIcon#EAST
	 * @see ArrowIcon#WEST
	 */
	public ArrowIcon(int width, int height, int arrowSize, Color color, int orientation) {
		this.width = width;
		this.height = height;
		this.arrowSize = arrowSize;
		this.color = color;
		this.orientation = orientation;
	}

	/**
	 * Create a image from the icon.
	 * 
	 * @return the icon rendered into an image
	 */
	public ImageIcon createImageIcon() {
		int wid = getIconWidth();
		int hei = getIconHeight();

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gs = ge.getDefaultScreenDevice();
		GraphicsConfiguration gc = gs.getDefaultConfiguration();
		// A translucent image keeps the pixels outside the arrow transparent.
		BufferedImage img = gc.createCompatibleImage(wid, hei, Transparency.TRANSLUCENT);

		Graphics g = img.createGraphics();
		// No component is passed; paintIcon here never reads it.
		paintIcon(null, g, 0, 0);
		g.dispose();

		return new ImageIcon(img);
	}

	/**
	 * @see javax.swing.Icon::paintIcon (Component, Graphics, int, int)
	 * 
	 */
	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int arrowWid, arrowHei;

		switch (orientation) {
		case EAST:
		case WEST:
			// Side arrows are half as wide as tall, rounded up: arrowSize 8 gives 4x8, 7 gives
			// 4x7.
			arrowWid = (arrowSize + 1) / 2;
			arrowHei = arrowSize;
			break;
		case NORTH:
		case SOUTH:
			arrowWid = arrowSize;
			arrowHei = (arrowSize + 1) / 2;
			break;
		// Any other orientation is sized like EAST/WEST, but the second switch draws nothing for
		// it.
		default:
			arrowWid = (arrowSize + 1) / 2;
			arrowHei = arrowSize;
		}

		// Centers the arrow in the icon: a 16x16 icon with a 4x8 arrow gives an offset of (6,4).
		int dx = (width - arrowWid) / 2;
		int dy = (height - arrowHei) / 2;

		g.setColor(color);
		// The translate changes the caller's Graphics, so it is undone after drawing.
		g.translate(dx, dy);

		switch (orientation) {
		case NORTH:
			// Each row loses one pixel at both ends. Row 0 is the full-width base, drawn at the
			// bottom so the tip points up.
			for (int i = 0; i < arrowHei; i++)
				g.drawLine(x + i, y + arrowHei - i - 1, x + arrowSize - i - 1, y + arrowHei - i - 1);
			break;
		case SOUTH:
			for (int i = 0; i < arrowHei; i++)
				g.drawLine(x + i, y + i, x + arrowSize - i - 1, y + i);
			break;
		case EAST:
			for (int i = 0; i < arrowWid; i++)
				g.drawLine(x + i, y + i, x + i, y + arrowHei - i - 1);
			break;
		case WEST:
			for (int i = 0; i < arrowWid; i++)
				g.drawLine(x + arrowWid - i - 1, y + i, x + arrowWid - i - 1, y + arrowHei - i - 1);
		}
		g.translate(-dx, -dy);
	}

	/**
	 * Return icon width
	 * 
	 * @see javax.swing.Icon::getIconWidth()
	 */
	@Override
	public int getIconWidth() {
		return width;
	}

	/**
	 * Return icon height
	 * 
	 * @see javax.swing.Icon::getIconHeight()
	 */
	@Override
	public int getIconHeight() {
		return height;
	}
}
