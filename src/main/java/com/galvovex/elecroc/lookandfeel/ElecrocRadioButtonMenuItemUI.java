/*
 * Renders radio button menu items with a RadioButtonMenuItemStyle from StyleManager. Installing
 * the UI registers it with StyleManager, whose callback installStyle copies colors and icons from
 * the style into the fields that BasicMenuItemUI paints with. Painting runs the inherited menu
 * item layout after the graphics are configured, and the style fills the background.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.MenuItemStyle;
import com.galvovex.elecroc.lookandfeel.style.menu.RadioButtonMenuItemStyle;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicRadioButtonMenuItemUI;

public class ElecrocRadioButtonMenuItemUI extends BasicRadioButtonMenuItemUI
		implements UIWithStyle<RadioButtonMenuItemStyle> {

	public static ComponentUI createUI(JComponent x) {
		return new ElecrocRadioButtonMenuItemUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		StyleManager.installUI(c, this);
	}

	@Override
	public void uninstallUI(JComponent c) {
		super.uninstallUI(c);
		StyleManager.uninstallUI(c, this);
	}

	@Override
	public State getComponentState(JComponent c) {
		// The state comes from the helper shared with check boxes and plain radio buttons, so all
		// three choose skins the same way.
		return CheckBoxAndRadioButtonStyle.getState((AbstractButton) c);
	}
	
	@Override
	public RadioButtonMenuItemStyle getStyle(JComponent c) {
		return (RadioButtonMenuItemStyle) StyleManager.getStyle(c, "DefaultRadioButtonMenuItemStyle");
	}


	@Override
	public void installStyle(JComponent c) {
		RadioButtonMenuItemStyle style = getStyle(c);
		style.installOnComponent(c);

		// Each field is replaced only when it is unset or still a UIResource default, so colors or
		// icons the application set itself survive a style reinstall.
		if (selectionBackground == null || selectionBackground instanceof UIResource) {
			selectionBackground = style.getSelectionBackground();
		}
		if (selectionForeground == null || selectionForeground instanceof UIResource) {
			selectionForeground = style.getSelectionForeground();
		}
		if (disabledForeground == null || disabledForeground instanceof UIResource) {
			disabledForeground = style.getDisabledForground();
		}
		if (acceleratorForeground == null || acceleratorForeground instanceof UIResource) {
			acceleratorForeground = style.getAcceleratorForeground();
		}
		if (acceleratorSelectionForeground == null || acceleratorSelectionForeground instanceof UIResource) {
			acceleratorSelectionForeground = style.getAcceleratorSelectionForeground();
		}

		if (arrowIcon == null || arrowIcon instanceof UIResource) {
			arrowIcon = style.getArrowIcon();
		}
		if (checkIcon == null || checkIcon instanceof UIResource) {
			checkIcon = style.getCheckIcon();
		}
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		ElecrocLookAndFeel.configureGraphics(g);
		// configureGraphics runs first so its settings apply to all the text and icons the
		// superclass draws.
		super.paint(g, c);
	}

	@Override
	protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor) {
		// The style decides how the background is filled, using the color the inherited painting
		// passes in for the item's current state.
		MenuItemStyle style = getStyle(menuItem);
		style.paintBackground(g, menuItem, bgColor);
	}
}
