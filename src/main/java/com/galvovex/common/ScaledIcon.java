/*
 * Wraps an icon that can be replaced later and scales both its reported size and its painting by
 * the same factor. Hints gathered through addRenderingHint or setSmoothImage are applied to a copy
 * of the Graphics on each paint. This leaves the caller's transform and hints unchanged.
 */
package com.galvovex.common;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * Draws another icon scaled by a factor.
 */
public class ScaledIcon implements Icon {
	private Icon icon;

	private double scale;

	private Map<RenderingHints.Key, Object> hints = new HashMap<RenderingHints.Key, Object>();

	public ScaledIcon(Icon icon, double scale) {
		this.icon = icon;
		this.scale = scale;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public Icon getIcon() {
		return icon;
	}

	public void addRenderingHint(RenderingHints.Key key, Object value) {
		hints.put(key, value);
	}

	/** Smooth (bilinear) scaling of the image. */
	public void setSmoothImage(boolean smooth) {
		if (smooth) {
			addRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			addRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		} else {
			hints.remove(RenderingHints.KEY_INTERPOLATION);
			hints.remove(RenderingHints.KEY_RENDERING);
		}
	}

	public int getIconWidth() {
		// A 16-pixel icon at scale 1.5 reports 24, and a null icon reports 0.
		return icon == null ? 0 : (int) Math.round(icon.getIconWidth() * scale);
	}

	public int getIconHeight() {
		return icon == null ? 0 : (int) Math.round(icon.getIconHeight() * scale);
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (icon == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.addRenderingHints(hints);
		// Translating before scaling keeps x and y in the caller's unscaled coordinates.
		g2.translate(x, y);
		g2.scale(scale, scale);
		icon.paintIcon(c, g2, 0, 0);
		g2.dispose();
	}
}
