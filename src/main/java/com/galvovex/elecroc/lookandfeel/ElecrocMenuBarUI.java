/*
 * Gives a menu bar its look from a MenuBarStyle looked up through StyleManager under
 * "MenuBarWithBackgroundStyle". Install and uninstall pass the bar and this delegate to
 * StyleManager after the basic steps, and painting draws only the style's background.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuBarStyle;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuBarUI;

/**
 * Menu bar UI delegate for Elecroc look & feel.
 * 
 */
public class ElecrocMenuBarUI extends BasicMenuBarUI implements UIWithStyle<MenuBarStyle> {
	
	public static ComponentUI createUI(JComponent x) {
		// Each menu bar gets its own delegate, which matters because the inherited menuBar field
		// holds the bar this delegate paints.
		return new ElecrocMenuBarUI();
	}
	
	public void installUI(JComponent c) {
		super.installUI(c);
		// StyleManager runs after the basic install, so anything it sets is applied on top of the
		// basic defaults.
		StyleManager.installUI(c, this);
	}
	
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}
	
	public State getComponentState(JComponent c) {
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}
	
	public MenuBarStyle getStyle(JComponent c) {
		return (MenuBarStyle)StyleManager.getStyle(c, "MenuBarWithBackgroundStyle");
	}
	
	public void installStyle(JComponent c) {
		MenuBarStyle style = getStyle(c);
		style.installOnComponent(c);
	}
	
	/**
	 * Paint menu bar.
	 */
	public void paint(Graphics g, JComponent c) {
		MenuBarStyle style = getStyle(c);
		// Uses the inherited menuBar field rather than c; the menus are child components and are
		// not drawn here.
		style.paintBackground(g, menuBar);
	}
}
