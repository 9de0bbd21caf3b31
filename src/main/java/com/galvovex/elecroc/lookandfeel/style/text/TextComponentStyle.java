package com.galvovex.elecroc.lookandfeel.style.text;

import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * Style of text and password fields: colours from the base look and feel under the "TextField" keys.
 */
public class TextComponentStyle extends Style {

	public TextComponentStyle() {
		styleName = "DefaultTextStyle";
	}

	public Color getBackground() {
		return UIManager.getColor("TextField.background");
	}

	public Color getCaretForeground() {
		return UIManager.getColor("TextField.caretForeground");
	}

	public Color getSelectionBackground() {
		return UIManager.getColor("TextField.selectionBackground");
	}

	public Color getSelectionForeground() {
		return UIManager.getColor("TextField.selectionForeground");
	}

	public Color getReadOnlyForeground() {
		return UIManager.getColor("TextField.inactiveForeground");
	}

	public Color getReadOnlyBackground() {
		return UIManager.getColor("TextField.inactiveBackground");
	}

	public Color getDisabledBackground() {
		return UIManager.getColor("TextField.inactiveBackground");
	}

	public Character getPasswordEchoChar() {
		return Character.valueOf('*');
	}

	/** Area filled with the background inside the border; null: inside the field's insets */
	public Insets getBackgroundInsets() {
		return null;
	}
}
