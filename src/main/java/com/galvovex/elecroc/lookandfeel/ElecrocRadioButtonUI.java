/*
 * Skins radio buttons, with one shared UI instance serving every radio button. The inherited Metal
 * hooks getDefaultIcon, getDisabledTextColor and getFocusColor take no component argument. For
 * that reason paint and getPreferredSize store the component in _currentComponent for the length
 * of the superclass call, and the private getStyle reads it to find that component's style.
 * Outside those calls the hooks fall back to the global default radio button style.
 */
package com.galvovex.elecroc.lookandfeel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.StyleManager;
import com.galvovex.elecroc.lookandfeel.style.UIWithStyle;
import com.galvovex.elecroc.lookandfeel.style.checkandradio.CheckBoxAndRadioButtonStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalRadioButtonUI;

public class ElecrocRadioButtonUI extends MetalRadioButtonUI
		implements UIWithStyle<CheckBoxAndRadioButtonStyle> {

	/**
	 * createUI returns this one instance for every component, so per-component data has to reach
	 * the hooks through _currentComponent or StyleManager.
	 */
	private final static ElecrocRadioButtonUI radioButtonUI = new ElecrocRadioButtonUI();

	protected JComponent _currentComponent;

	public static ComponentUI createUI(JComponent b) {
		return radioButtonUI;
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
	public CheckBoxAndRadioButtonStyle getStyle(JComponent c) {
		return (CheckBoxAndRadioButtonStyle) StyleManager.getStyle(c, "DefaultRadioButtonStyle");
	}

	@Override
	public State getComponentState(JComponent c) {
		return CheckBoxAndRadioButtonStyle.getState((AbstractButton) c);
	}

	@Override
	public void installStyle(JComponent c) {
		AbstractButton b = (AbstractButton) c;
		CheckBoxAndRadioButtonStyle style = getStyle(b);
		style.installOnComponent(c);

		// A margin the application set itself is kept, and only a missing or UIResource margin
		// takes the style's value.
		if (b.getMargin() == null || b.getMargin() instanceof UIResource) {
			b.setMargin(style.getMargin());
		}

		// installProperty leaves rolloverEnabled alone when the application has already set it on
		// the button.
		LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.valueOf(style.isRollover()));
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		_currentComponent = c;
		// The inherited size calculation asks for the default icon, so the component is exposed
		// for that call and cleared again afterwards.
		Dimension size = super.getPreferredSize(c);
		_currentComponent = null;
		return size;
	}

	@Override
	public synchronized void paint(Graphics g, JComponent c) {
		// A component opts out of the desktop rendering setup by setting this client property to
		// Boolean.TRUE.
		if (!Boolean.TRUE.equals(c.getClientProperty("elecroc.disableDesktopFontHints"))) {
			ElecrocLookAndFeel.configureGraphics(g);
		}
		_currentComponent = c;
		super.paint(g, c);
		_currentComponent = null;
	}

	@Override
	public Icon getDefaultIcon() {
		CheckBoxAndRadioButtonStyle style = getStyle();
		return style.getDefaultIcon();
	}

	@Override
	protected Color getDisabledTextColor() {
		CheckBoxAndRadioButtonStyle style = getStyle();
		return style.getDisabledForground();
	}

	@Override
	protected Color getFocusColor() {
		CheckBoxAndRadioButtonStyle style = getStyle();
		return style.getFocusColor();
	}

	@Override
	protected void paintFocus(Graphics g, Rectangle t, Dimension d) {
		g.setColor(getFocusColor());

		// draw a rounded rectangle around the text
		g.drawRoundRect(t.x - 1, t.y - 1, t.width + 1, t.height + 1, 5, 5);
	}

	private CheckBoxAndRadioButtonStyle getStyle() {
		CheckBoxAndRadioButtonStyle style;
		if (_currentComponent == null) {
			style = (CheckBoxAndRadioButtonStyle) StyleManager.getStyle("DefaultRadioButtonStyle");
		} else {
			style = getStyle(_currentComponent);
		}
		return style;
	}

}
