/*
 * Holds the combo box look: insets and skin sets for the value background and focus area, plus the
 * style of the arrow button. Each skin set and the button style is made on the first getter call
 * through a protected create method and cached in a private field. Subclasses can change any of
 * them by overriding that create method.
 */
package com.galvovex.elecroc.lookandfeel.style.combobox;

import com.galvovex.elecroc.lookandfeel.skin.SkinSet;
import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;
import com.galvovex.elecroc.lookandfeel.style.button.ButtonStyle;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.plaf.metal.MetalComboBoxIcon;

/**
 * <code>ComboBoxStyle</code>表示下拉框样式：值区域背景、焦点区域和下拉按钮样式。
 */
public class ComboBoxStyle extends Style {

	/** 下拉按钮默认图标 */
	public static final Icon DEFAULT_COMBOBOX_ARROW_BUTTON_ICON = new MetalComboBoxIcon();

	/**
	 * Zero on every side by default. The getter returns a clone, so callers can't change this
	 * value.
	 */
	protected Insets valueBackgroundInsets = new Insets(0, 0, 0, 0);

	protected Insets focusAreaInsets = new Insets(0, 0, 0, 0);

	private SkinSet valueBgSkinSet;

	private SkinSet focusAreaSkinSet;

	private ButtonStyle arrowButtonStyle;

	public ComboBoxStyle() {
		styleName = "DefaultComboBoxStyle";
	}

	public Insets getValueBackgroundInsets() {
		return (Insets) valueBackgroundInsets.clone();
	}

	public Insets getFocusAreaInsets() {
		return (Insets) focusAreaInsets.clone();
	}

	public SkinSet getValueBackgroundSkinSet() {
		// Created on first use and kept, so later calls return the same skin set object.
		if (valueBgSkinSet == null) {
			valueBgSkinSet = createValueBackgroundSkinSet();
		}
		return valueBgSkinSet;
	}

	public SkinSet getFocusAreaSkinSet() {
		if (focusAreaSkinSet == null) {
			focusAreaSkinSet = createFocusAreaSkinSet();
		}
		return focusAreaSkinSet;
	}

	public ButtonStyle getArrowButtonStyle() {
		// A plain ButtonStyle unless a subclass overrides createArrowButtonStyle. It is made once
		// and then reused.
		if (arrowButtonStyle == null) {
			arrowButtonStyle = createArrowButtonStyle();
		}
		return arrowButtonStyle;
	}

	protected SkinSet createValueBackgroundSkinSet() {
		return new SkinSet("combobox_bg", "png", 2, 2, 2, 2, new State[] { State.NORMAL, State.DISABLED });
	}

	protected SkinSet createFocusAreaSkinSet() {
		// The focus area only has a NORMAL entry, while the value background also has DISABLED.
		return new SkinSet("combobox_focus", "png", 2, 2, 2, 2, new State[] { State.NORMAL });
	}

	protected ButtonStyle createArrowButtonStyle() {
		return new ButtonStyle();
	}
}
