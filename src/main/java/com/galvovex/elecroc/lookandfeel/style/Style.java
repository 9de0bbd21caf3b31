package com.galvovex.elecroc.lookandfeel.style;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

/**
 * Base of all styles: a named holder of font, colours and border that it installs on a component.
 * Values the application set itself (not a UIResource) are kept.
 */
public class Style {

	protected String styleName = "Style";

	/** Border installed on the component, null to keep the current one */
	protected Border border;

	/** Foreground and background installed on the component, null to keep the current ones */
	protected Color foreground;
	protected Color background;

	public String getStyleName() {
		return styleName;
	}

	public Font getFont() {
		return StyleManager.getDefaultFont();
	}

	public Color getForeground() {
		return foreground;
	}

	public Color getBackground() {
		return background;
	}

	public Color getDisabledForground() {
		return StyleManager.getDefaultDisabledTextColor();
	}

	public Border getBorder() {
		return border;
	}

	public void installOnComponent(JComponent c) {
		Font font = getFont();
		if (font != null && (c.getFont() == null || c.getFont() instanceof UIResource)) {
			c.setFont(font instanceof UIResource ? font : new FontUIResource(font));
		}
		Color fg = getForeground();
		if (fg != null && (c.getForeground() == null || c.getForeground() instanceof UIResource)) {
			c.setForeground(fg instanceof UIResource ? fg : new ColorUIResource(fg));
		}
		Color bg = getBackground();
		if (bg != null && (c.getBackground() == null || c.getBackground() instanceof UIResource)) {
			c.setBackground(bg instanceof UIResource ? bg : new ColorUIResource(bg));
		}
		Border b = getBorder();
		if (b != null && (c.getBorder() == null || c.getBorder() instanceof UIResource)) {
			c.setBorder(b);
		}
	}
}
