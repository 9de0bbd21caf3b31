package com.galvovex.elecroc.lookandfeel.style.rootpane;

import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Graphics;

import javax.swing.JRootPane;

/**
 * Style of root panes (frames, and dialogs with header). The opaque background is filled by the
 * UI's update.
 */
public class RootPaneStyle extends Style {
	public RootPaneStyle(String styleName) {
		this.styleName = styleName;
	}

	public void paint(Graphics g, JRootPane rootPane) {
	}
}
