/*
 * Radio button whose icon is wrapped in RadioAndIcon. That wrapper paints the look-and-feel radio
 * indicator first and then, after a gap, the given icon, so the indicator stays visible when an
 * icon is set.
 */
package com.galvovex.ganging.common;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * 单选按钮：设置的图标显示在单选框和文字之间，单选框本身保留
 */
public class IconRadioButton extends JRadioButton {

	private static final long serialVersionUID = 1L;

	private static final int GAP = 4;

	public IconRadioButton() {
		super();
	}

	@Override
	public void setIcon(Icon icon) {
		super.setIcon(icon == null ? null : new RadioAndIcon(icon));
	}

	private static class RadioAndIcon implements Icon {

		private Icon icon;

		RadioAndIcon(Icon icon) {
			this.icon = icon;
		}

		private Icon getRadioIcon() {
			// Looked up on every call, so a change of look and feel is picked up.
			return UIManager.getIcon("RadioButton.icon");
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Icon radio = getRadioIcon();
			int h = getIconHeight();
			int ix = x;
			if (radio != null) {
				// Example: a 13x13 indicator and a 16x16 icon give a 33x16 icon, with the
				// indicator drawn 1 pixel down.
				radio.paintIcon(c, g, x, y + (h - radio.getIconHeight()) / 2);
				ix += radio.getIconWidth() + GAP;
			}
			icon.paintIcon(c, g, ix, y + (h - icon.getIconHeight()) / 2);
		}

		public int getIconWidth() {
			Icon radio = getRadioIcon();
			return (radio != null ? radio.getIconWidth() + GAP : 0) + icon.getIconWidth();
		}

		public int getIconHeight() {
			Icon radio = getRadioIcon();
			return Math.max(radio != null ? radio.getIconHeight() : 0, icon.getIconHeight());
		}
	}
}
