/*
 * Configures and paints menu items through a MenuItemStyle looked up under "DefaultMenuItemStyle",
 * layered on the basic menu item delegate. installStyle copies the style's colors and icons into
 * the inherited fields that the basic painting reads. paint prepares the graphics before the basic
 * painting runs, and the basic painting's background step is redirected to the style. The item's
 * state comes from the rule shared with check boxes and radio buttons.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuItemStyle;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Menu item UI delegate for Elecroc look & feel.
 * 
 */
public class ElecrocMenuItemUI extends BasicMenuItemUI implements UIWithStyle<MenuItemStyle> {
	
	public static ComponentUI createUI(JComponent x) {
		return new ElecrocMenuItemUI();
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}
	
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}
	
	public State getComponentState(JComponent c) {
		// The cast holds for every JMenuItem, since JMenuItem extends AbstractButton.
		return CheckBoxAndRadioButtonStyle.getState((AbstractButton)c);
	}
	
	public MenuItemStyle getStyle(JComponent c) {
		return (MenuItemStyle)StyleManager.getStyle(c, "DefaultMenuItemStyle");
	}
	
	public void installStyle(JComponent c) {
		MenuItemStyle style = getStyle(c);
		style.installOnComponent(c);
		
		// Each field is replaced only when it is null or a UIResource default, so a color or icon
		// the application set directly is kept; the same rule repeats for all seven fields below.
		if (selectionBackground == null || selectionBackground instanceof UIResource)
			selectionBackground = style.getSelectionBackground();
		if (selectionForeground == null || selectionForeground instanceof UIResource)
			selectionForeground = style.getSelectionForeground();
		if (disabledForeground == null || disabledForeground instanceof UIResource)
			disabledForeground = style.getDisabledForground(); 
		if (acceleratorForeground == null || acceleratorForeground instanceof UIResource)
			acceleratorForeground = style.getAcceleratorForeground();
		if (acceleratorSelectionForeground == null ||
				acceleratorSelectionForeground instanceof UIResource)
			acceleratorSelectionForeground = style.getAcceleratorSelectionForeground();
		if (arrowIcon == null || arrowIcon instanceof UIResource)
			arrowIcon = style.getArrowIcon();
		if (checkIcon == null || checkIcon instanceof UIResource)
			checkIcon = style.getCheckIcon();
	}
	
	/**
	 * Paint menu item.
	 */
	public void paint(Graphics g, JComponent c) {
		// Configured before super.paint, so all text and icons drawn by the basic painting use the
		// prepared context.
		ElecrocLookAndFeel.configureGraphics(g);
		super.paint(g, c);
	}
	
	protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
		MenuItemStyle style = getStyle(menuItem);
		// The basic painting passes in the background color it chose for the item's state, and the
		// style decides how to draw it.
		style.paintBackground(g, menuItem, bgColor);
	}
}
