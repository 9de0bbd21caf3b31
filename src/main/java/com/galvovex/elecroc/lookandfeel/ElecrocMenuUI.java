/*
 * Gives menus the look of a MenuStyle looked up under "DefaultMenuStyle", while the basic menu
 * delegate keeps layout and behavior. installStyle copies selection, disabled and accelerator
 * colors plus the arrow and check icons from the style into inherited fields. paint configures the
 * graphics first, and the background is drawn by the style. Menu state is worked out by the same
 * rule check boxes and radio buttons use.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuStyle;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicMenuUI;

/**
 * Menu UI delegate for Elecroc look & feel.
 * 
 */
public class ElecrocMenuUI extends BasicMenuUI implements UIWithStyle<MenuStyle> {
	
	public static ComponentUI createUI(JComponent x) {
		return new ElecrocMenuUI();
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}
	
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}
	
	public MenuStyle getStyle(JComponent c) {
		return (MenuStyle)StyleManager.getStyle(c, "DefaultMenuStyle");
	}
	
	public State getComponentState(JComponent c) {
		// JMenu extends JMenuItem and so AbstractButton, which lets this cast hold for any menu.
		return CheckBoxAndRadioButtonStyle.getState((AbstractButton)c);
	}
	
	public void installStyle(JComponent c) {
		MenuStyle style = getStyle(c);
		style.installOnComponent(c);
		// Only null or UIResource values are overwritten, so colors and icons set explicitly on
		// the menu stay in place.
		if (selectionBackground == null || selectionBackground instanceof UIResource)
			selectionBackground = style.getSelectionBackground();
		if (selectionForeground == null || selectionForeground instanceof UIResource)
			selectionForeground = style.getSelectionForeground();
		if (disabledForeground == null || disabledForeground instanceof UIResource)
			disabledForeground = style.getDisabledForground();
		if (acceleratorForeground == null || acceleratorForeground instanceof UIResource)
			acceleratorForeground = style.getAcceleratorForeground();
		if (acceleratorSelectionForeground == null || acceleratorSelectionForeground instanceof UIResource)
			acceleratorSelectionForeground = style.getAcceleratorSelectionForeground();
		if (arrowIcon == null || arrowIcon instanceof UIResource)
			arrowIcon = style.getArrowIcon();
		if (checkIcon == null || checkIcon instanceof UIResource)
			checkIcon = style.getCheckIcon();
	}
	
	/**
	 * Paint menu.
	 */
	public void paint(Graphics g, JComponent c) {
		// Set up before super.paint so the basic text, icon and arrow drawing all use the
		// configured context.
		ElecrocLookAndFeel.configureGraphics(g);
		super.paint(g, c);
	}
	
	protected void paintBackground(Graphics g,JMenuItem menuItem,
			Color bgColor)
	{
		// MenuStyle is assignable to MenuItemStyle here, so menus share the item background
		// painting and receive the color the basic painting passes in.
		MenuItemStyle style = getStyle(menuItem);
		style.paintBackground(g, menuItem, bgColor);
	}
}
