package com.galvovex.elecroc.lookandfeel.style.menu;

import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

/**
 * Style of menu items: colours and icons from the base look and feel under the UI's prefix
 * ("MenuItem", "Menu", ...).
 */
public class MenuItemStyle extends Style {

	/** UIManager key prefix of the values */
	protected String prefix = "MenuItem";

	public MenuItemStyle() {
		styleName = "DefaultMenuItemStyle";
	}

	public Color getSelectionBackground() {
		return UIManager.getColor(prefix + ".selectionBackground");
	}

	public Color getSelectionForeground() {
		return UIManager.getColor(prefix + ".selectionForeground");
	}

	public Color getDisabledForground() {
		Color c = UIManager.getColor(prefix + ".disabledForeground");
		return c != null ? c : super.getDisabledForground();
	}

	public Color getAcceleratorForeground() {
		return UIManager.getColor(prefix + ".acceleratorForeground");
	}

	public Color getAcceleratorSelectionForeground() {
		return UIManager.getColor(prefix + ".acceleratorSelectionForeground");
	}

	public Icon getArrowIcon() {
		return UIManager.getIcon(prefix + ".arrowIcon");
	}

	public Icon getCheckIcon() {
		return UIManager.getIcon(prefix + ".checkIcon");
	}

	/** Fills the item with bgColor while it is armed (or an open menu), else opaque items with their background. */
	public void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
		ButtonModel model = menuItem.getModel();
		Color oldColor = g.getColor();
		boolean highlighted = model.isArmed() || (menuItem instanceof JMenu && model.isSelected());
		if (highlighted) {
			g.setColor(bgColor);
			g.fillRect(0, 0, menuItem.getWidth(), menuItem.getHeight());
		} else if (menuItem.isOpaque()) {
			g.setColor(menuItem.getBackground());
			g.fillRect(0, 0, menuItem.getWidth(), menuItem.getHeight());
		}
		g.setColor(oldColor);
	}
}
