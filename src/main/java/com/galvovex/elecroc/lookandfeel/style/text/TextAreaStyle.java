/*
 * Text area colours are read from UIManager under the "TextArea" keys at each call, so they follow
 * the installed defaults; a key that is not set gives null.
 */
package com.galvovex.elecroc.lookandfeel.style.text;

import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Style of text areas: colours from the base look and feel under the "TextArea" keys.
 */
public class TextAreaStyle extends Style {

	public TextAreaStyle() {
		styleName = "DefaultTextAreaStyle";
	}

	public Color getBackground() {
		return UIManager.getColor("TextArea.background");
	}

	public Color getCaretForeground() {
		return UIManager.getColor("TextArea.caretForeground");
	}

	public Color getSelectionBackground() {
		return UIManager.getColor("TextArea.selectionBackground");
	}

	public Color getSelectionForeground() {
		return UIManager.getColor("TextArea.selectionForeground");
	}

	/**
	 * Read-only text uses the inactive foreground, and the read-only and disabled backgrounds
	 * share the "TextArea.inactiveBackground" key, so they always match.
	 */
	public Color getReadOnlyForeground() {
		return UIManager.getColor("TextArea.inactiveForeground");
	}

	public Color getReadOnlyBackground() {
		return UIManager.getColor("TextArea.inactiveBackground");
	}

	public Color getDisabledBackground() {
		return UIManager.getColor("TextArea.inactiveBackground");
	}
}
