package com.galvovex.elecroc.module.digitaltiffpreview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel that looks sunk in: a soft shadow along its top and left inner edges.
 */
public class InnerShadowPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int SHADOW = 4;

	public InnerShadowPane(LayoutManager layout) {
		super(layout);
		setBorder(BorderFactory.createEmptyBorder(SHADOW, SHADOW, 1, 1));
	}

	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		for (int i = 0; i < SHADOW; i++) {
			g.setColor(new Color(0, 0, 0, 60 - i * 15));
			g.drawLine(i, i, getWidth() - 1, i);
			g.drawLine(i, i, i, getHeight() - 1);
		}
	}
}
