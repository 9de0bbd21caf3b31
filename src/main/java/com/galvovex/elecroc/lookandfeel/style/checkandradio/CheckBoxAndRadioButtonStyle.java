package com.galvovex.elecroc.lookandfeel.style.checkandradio;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.InsetsUIResource;

/**
 * Style of check boxes and radio buttons (and the state rule menu items share with them).
 */
public class CheckBoxAndRadioButtonStyle extends Style {

	protected Insets margin = new InsetsUIResource(2, 2, 2, 2);

	protected boolean rollover = false;

	public CheckBoxAndRadioButtonStyle() {
		styleName = "DefaultRadioButtonStyle";
	}

	/** Disabled first, then pressed (armed and pressed), rollover, selected, else normal. */
	public static State getState(AbstractButton b) {
		ButtonModel model = b.getModel();
		if (!model.isEnabled()) {
			return State.DISABLED;
		}
		if (model.isArmed() && model.isPressed()) {
			return State.PRESSED;
		}
		if (model.isRollover()) {
			return State.ROLLOVER;
		}
		if (model.isSelected()) {
			return State.SELECTED;
		}
		return State.NORMAL;
	}

	public Insets getMargin() {
		return (Insets) margin.clone();
	}

	public boolean isRollover() {
		return rollover;
	}

	public Icon getDefaultIcon() {
		return UIManager.getIcon("RadioButton.icon");
	}

	public Color getFocusColor() {
		return UIManager.getColor("RadioButton.focus");
	}
}
