package com.galvovex.elecroc.lookandfeel.style.label;

import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Style of labels (also list and table header cell renderers): fills an opaque label's background.
 */
public class LabelStyle extends Style {

	public LabelStyle() {
		this("DefaultLabelStyle");
	}

	public LabelStyle(String styleName) {
		this.styleName = styleName;
	}

	public void paintBackground(Graphics g, JLabel label) {
		if (label.isOpaque()) {
			g.setColor(label.getBackground());
			g.fillRect(0, 0, label.getWidth(), label.getHeight());
		}
	}
}
