/*
 * Configures and draws JToolBar through a ToolBarStyle that StyleManager resolves under
 * "DefaultToolBarStyle". Registering with StyleManager in installUI leads to installStyle, which
 * applies the style and sets floatability. paint hands the whole background to the style. Rollover
 * and non-rollover buttons get the same margin border.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.toolbar.ToolBarStyle;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarUI;

public class ElecrocToolBarUI extends BasicToolBarUI implements UIWithStyle<ToolBarStyle> {

	public static ComponentUI createUI(JComponent c) {
		return new ElecrocToolBarUI();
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
		// Focus is not considered; only the enabled flag chooses the state.
		return c.isEnabled() ? State.NORMAL : State.DISABLED;
	}

	public ToolBarStyle getStyle(JComponent c) {
		return (ToolBarStyle) StyleManager.getStyle(c, "DefaultToolBarStyle");
	}

	public void installStyle(JComponent c) {
		ToolBarStyle style = getStyle(c);

		style.installOnComponent(c);

		// set floatable according to the style.
		toolBar.setFloatable(style.isToolBarFloatable());
	}

	/**
	 * paint the background of the tool bar.
	 */
	public void paint(Graphics g, JComponent c) {
		ToolBarStyle style = getStyle(c);
		// Painting is left entirely to the style and is drawn on the toolBar field rather than on
		// the passed component.
		style.paintToolBarBackground(g, toolBar);
	}

	// create our default border.
	protected Border createRolloverBorder() {
		return ElecrocBorders.getRolloverMarginBorder();
	}

	protected Border createNonRolloverBorder() {
		// Returns the same border as the rollover case, so buttons look alike whether rollover is
		// on or off.
		return ElecrocBorders.getRolloverMarginBorder();
	}
}
