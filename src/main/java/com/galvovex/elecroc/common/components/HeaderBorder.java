package com.galvovex.elecroc.common.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * Border of a panel's title bar: a light line at the top and left, a dark one at the bottom.
 */
public class HeaderBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(1, 1, 1, 0);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Color highlight = UIManager.getColor("controlLtHighlight");
		Color shadow = UIManager.getColor("controlShadow");
		g.translate(x, y);
		g.setColor(highlight != null ? highlight : Color.WHITE);
		g.fillRect(0, 0, w, 1);
		g.fillRect(0, 1, 1, h - 1);
		g.setColor(shadow != null ? shadow : Color.GRAY);
		g.fillRect(0, h - 1, w, 1);
		g.translate(-x, -y);
	}
}
