/*
 * Draws popup menu separators entirely through a SeparatorStyle under "MenuSeparatorStyle". The
 * style paints the line for the current enabled or disabled state and also sets the preferred
 * size, so the basic separator drawing and sizing are not used.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.separator.SeparatorStyle;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuSeparatorUI;

/**
 * Menu separator UI delegate for Elecroc look & feel.
 * 
 */
public class ElecrocPopupMenuSeparatorUI extends BasicPopupMenuSeparatorUI implements UIWithStyle<SeparatorStyle> {
	
	public static ComponentUI createUI(JComponent c) {
		return new ElecrocPopupMenuSeparatorUI();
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
		// Only enabled and disabled are told apart; paint passes this state to the style.
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}
	
	public SeparatorStyle getStyle(JComponent c) {
		return (SeparatorStyle)StyleManager.getStyle(c, "MenuSeparatorStyle");
	}
	
	public void installStyle(JComponent c) {
		SeparatorStyle style = getStyle(c);
		style.installOnComponent(c);
	}
	
	/**
	 * Paint separator.
	 */
	public void paint(Graphics g, JComponent c) {
		SeparatorStyle style = getStyle(c);
		// Throws ClassCastException if the delegate is installed on a component that is not a
		// JSeparator.
		JSeparator separator = (JSeparator)c;
		style.paintSeparator(g, separator, getComponentState(c));
	}
	
	/**
	 * Get preferred size.
	 */
	public Dimension getPreferredSize(JComponent c) {
		SeparatorStyle style = getStyle(c);
		// The style alone decides the size, so sizing changes belong in SeparatorStyle rather than
		// here.
		return style.getPreferredSize((JSeparator)c);
	}
}
