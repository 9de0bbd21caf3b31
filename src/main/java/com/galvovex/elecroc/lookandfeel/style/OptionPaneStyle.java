package com.galvovex.elecroc.lookandfeel.style;

import java.awt.Graphics;

import javax.swing.JOptionPane;

/**
 * Style of option panes: fills the background of an opaque pane.
 */
public class OptionPaneStyle extends Style {
	public OptionPaneStyle() {
		styleName = "DefaultOptionPaneStyle";
	}

	public void paintBackground(JOptionPane optionPane, Graphics g) {
		if (optionPane.isOpaque()) {
			g.setColor(optionPane.getBackground());
			g.fillRect(0, 0, optionPane.getWidth(), optionPane.getHeight());
		}
	}
}
