/*
 * Paints a Skin stretched over the whole border area and reports fixed insets, which decide how
 * much room the component leaves for the border.
 */
package com.galvovex.elecroc.lookandfeel.skin;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border drawn with a skin over the component's bounds, with the given insets.
 */
public class SkinBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;

	private Skin skin;
	private Insets insets;

	public SkinBorder(Skin skin, Insets insets) {
		this.skin = skin;
		this.insets = insets;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		skin.draw(c, g, x, y, width, height);
	}

	public Insets getBorderInsets(Component c) {
		// Returns a copy, so a caller that changes the result leaves the stored insets intact.
		return (Insets) insets.clone();
	}

	public Insets getBorderInsets(Component c, Insets i) {
		i.set(insets.top, insets.left, insets.bottom, insets.right);
		return i;
	}
}
