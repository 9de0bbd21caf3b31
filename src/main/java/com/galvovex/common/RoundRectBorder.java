/*
 * Paints on a copy of the Graphics so the antialiasing hint and colour do not reach the caller.
 * The reported insets grow with the arc.
 */
package com.galvovex.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel line border with round corners of the given arc.
 */
public class RoundRectBorder extends AbstractBorder {
	private static final long serialVersionUID = 1L;

	private int arc;

	private Color color;

	public RoundRectBorder(int arc, Color color) {
		this.arc = arc;
		this.color = color;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		// Subtracting one keeps the right and bottom edges inside the bounds.
		g2.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// Arc 8 gives insets of 3 on every side, and arc 0 gives 1.
		int d = arc / 4 + 1;
		return new Insets(d, d, d, d);
	}
}
