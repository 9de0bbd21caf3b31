/*
 * Text pane colours are read from UIManager under the "TextPane" keys at each call, so they follow
 * the installed defaults; a key that is not set gives null.
 */
package com.galvovex.elecroc.lookandfeel.style.text;

import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Style of text panes: colours from the base look and feel under the "TextPane" keys.
 */
public class TextPaneStyle extends Style {

	public TextPaneStyle() {
		styleName = "DefaultTextPaneStyle";
	}

	public Color getBackground() {
		return UIManager.getColor("TextPane.background");
	}

	public Color getCaretForeground() {
		return UIManager.getColor("TextPane.caretForeground");
	}

	public Color getSelectionBackground() {
		return UIManager.getColor("TextPane.selectionBackground");
	}

	public Color getSelectionForeground() {
		return UIManager.getColor("TextPane.selectionForeground");
	}

	/**
	 * Read-only text uses the inactive foreground, and the read-only and disabled backgrounds
	 * share the "TextPane.inactiveBackground" key, so they always match.
	 */
	public Color getReadOnlyForeground() {
		return UIManager.getColor("TextPane.inactiveForeground");
	}

	public Color getReadOnlyBackground() {
		return UIManager.getColor("TextPane.inactiveBackground");
	}

	public Color getDisabledBackground() {
		return UIManager.getColor("TextPane.inactiveBackground");
	}
}
