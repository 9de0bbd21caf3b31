package com.galvovex.elecroc.common.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Makes icons from text, upright or turned for vertical tabs, and icons of two icons side by side.
 */
public class IconCreator {

	/** Where the first icon of a composed icon stands relative to the second. */
	public enum FirstIconAlignment {
		LEFT, RIGHT, TOP, BOTTOM
	}

	private static final int GAP = 3;

	/**
	 * The text as an icon: rotation 0 upright, 1 turned clockwise (read top down), 2 turned
	 * anticlockwise (read bottom up).
	 */
	public static ImageIcon createRotatedTextIcon(Color color, int rotation, Font font, String text) {
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		FontMetrics fm = scratch.createGraphics().getFontMetrics(font);
		int w = Math.max(1, fm.stringWidth(text));
		int h = Math.max(1, fm.getHeight());
		boolean turned = rotation == 1 || rotation == 2;
		BufferedImage image = new BufferedImage(turned ? h : w, turned ? w : h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		g.setColor(color);
		if (rotation == 1) {
			g.translate(h, 0);
			g.rotate(Math.PI / 2);
		} else if (rotation == 2) {
			g.translate(0, w);
			g.rotate(-Math.PI / 2);
		}
		g.drawString(text, 0, fm.getAscent());
		g.dispose();
		return new ImageIcon(image);
	}

	/** The two icons side by side (or one above the other), the first where alignment says. */
	public static ImageIcon createComposedImageIcon(ImageIcon first, ImageIcon second, FirstIconAlignment alignment) {
		if (first == null) {
			return second;
		}
		if (second == null) {
			return first;
		}
		int w1 = first.getIconWidth(), h1 = first.getIconHeight();
		int w2 = second.getIconWidth(), h2 = second.getIconHeight();
		boolean horizontal = alignment == FirstIconAlignment.LEFT || alignment == FirstIconAlignment.RIGHT;
		int w = horizontal ? w1 + GAP + w2 : Math.max(w1, w2);
		int h = horizontal ? Math.max(h1, h2) : h1 + GAP + h2;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		switch (alignment) {
		case LEFT:
			g.drawImage(first.getImage(), 0, (h - h1) / 2, null);
			g.drawImage(second.getImage(), w1 + GAP, (h - h2) / 2, null);
			break;
		case RIGHT:
			g.drawImage(second.getImage(), 0, (h - h2) / 2, null);
			g.drawImage(first.getImage(), w2 + GAP, (h - h1) / 2, null);
			break;
		case TOP:
			g.drawImage(first.getImage(), (w - w1) / 2, 0, null);
			g.drawImage(second.getImage(), (w - w2) / 2, h1 + GAP, null);
			break;
		default:
			g.drawImage(second.getImage(), (w - w2) / 2, 0, null);
			g.drawImage(first.getImage(), (w - w1) / 2, h2 + GAP, null);
			break;
		}
		g.dispose();
		return new ImageIcon(image);
	}
}
