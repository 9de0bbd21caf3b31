/*
 * Icon that draws one line of text turned a quarter turn. Font metrics are measured once in the
 * constructor on a 1x1 offscreen image, so the size is fixed: the width is the text line height
 * and the height is the text width.
 */
package com.galvovex.ganging.common;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * 竖排文字的图标，用于竖向的停靠按钮、标签页
 */
public class VerticalTextIcon implements Icon {

	private String text;

	/** true：顺时针旋转90度（从上往下读），false：逆时针 */
	private boolean clockwise;

	private Font font;

	private int textWidth;

	private int textHeight;

	private int ascent;

	public VerticalTextIcon(String text, boolean clockwise) {
		this.text = text == null ? "" : text;
		this.clockwise = clockwise;
		font = UIManager.getFont("Label.font");
		if (font == null) {
			// Fallback when the look and feel gives no label font.
			font = new Font("Dialog", Font.PLAIN, 12);
		}
		Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics();
		FontMetrics fm = g.getFontMetrics(font);
		textWidth = fm.stringWidth(this.text);
		textHeight = fm.getHeight();
		ascent = fm.getAscent();
		g.dispose();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.setFont(font);
		// Uses the component's foreground colour, or the look-and-feel label colour when no
		// component is given.
		g2.setColor(c != null ? c.getForeground() : UIManager.getColor("Label.foreground"));
		if (clockwise) {
			// Example: text 50 wide and 15 high gives a 15x50 icon. Clockwise text runs from y
			// down to y+50 and counterclockwise text from y+50 up to y, both within x to x+15.
			g2.translate(x + textHeight, y);
			g2.rotate(Math.PI / 2);
		} else {
			g2.translate(x, y + textWidth);
			g2.rotate(-Math.PI / 2);
		}
		g2.drawString(text, 0, ascent);
		g2.dispose();
	}

	public int getIconWidth() {
		return textHeight;
	}

	public int getIconHeight() {
		return textWidth;
	}
}
