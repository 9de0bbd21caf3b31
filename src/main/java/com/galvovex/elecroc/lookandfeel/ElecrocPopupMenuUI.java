/*
 * Paints a popup menu's background through a PopupMenuStyle under "DefaultPopupMenuStyle", with
 * enabled or disabled as its state. Install and uninstall add a StyleManager step after the basic
 * ones.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.PopupMenuStyle;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

/**
 * Popup menu UI delegate for Elecroc look & feel.
 * 
 */
public class ElecrocPopupMenuUI extends BasicPopupMenuUI implements UIWithStyle<PopupMenuStyle> {
	
	public static ComponentUI createUI(JComponent c) {
		// Each popup menu gets a new delegate instead of a shared instance.
		return new ElecrocPopupMenuUI();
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
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}
	
	public PopupMenuStyle getStyle(JComponent c) {
		return (PopupMenuStyle)StyleManager.getStyle(c, "DefaultPopupMenuStyle");
	}
	
	public void installStyle(JComponent c) {
		PopupMenuStyle style = getStyle(c);
		style.installOnComponent(c);
	}

	/**
	 * Paint background.
	 */
	public void paint(Graphics g, JComponent c) {
		PopupMenuStyle style = getStyle(c);
		// Only the background is drawn; the menu items are child components that Swing paints
		// after this.
		style.paintBackground(g, (JPopupMenu)c);
	}
}
