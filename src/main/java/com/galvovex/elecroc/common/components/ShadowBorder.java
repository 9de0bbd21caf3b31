/*
 * Paints a gray outline with a two-pixel shadow that fades towards the right and bottom edges.
 */
package com.galvovex.elecroc.common.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A one pixel line with a soft shadow of two pixels on the right and the bottom.
 */
public class ShadowBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	@Override
	public Insets getBorderInsets(Component c) {
		// The extra two pixels on the right and bottom hold the shadow.
		return new Insets(1, 1, 3, 3);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Color shadow = UIManager.getColor("controlShadow");
		if (shadow == null) {
			shadow = Color.GRAY;
		}
		// The two shadow lines use the outline color at alpha 170 and then 70.
		Color light = new Color(shadow.getRed(), shadow.getGreen(), shadow.getBlue(), 170);
		Color lighter = new Color(shadow.getRed(), shadow.getGreen(), shadow.getBlue(), 70);
		g.translate(x, y);
		g.setColor(shadow);
		// The rectangle ends at w - 3 and h - 3, leaving the last two columns and rows for the
		// shadow lines.
		g.drawRect(0, 0, w - 3, h - 3);
		g.setColor(light);
		g.drawLine(w - 2, 1, w - 2, h - 2);
		g.drawLine(1, h - 2, w - 2, h - 2);
		g.setColor(lighter);
		g.drawLine(w - 1, 2, w - 1, h - 1);
		g.drawLine(2, h - 1, w - 1, h - 1);
		g.translate(-x, -y);
	}
}
