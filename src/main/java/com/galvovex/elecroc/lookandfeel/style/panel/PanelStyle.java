package com.galvovex.elecroc.lookandfeel.style.panel;

import com.galvovex.elecroc.lookandfeel.skin.State;
import com.galvovex.elecroc.lookandfeel.style.Style;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Style of panels. The opaque background is filled by the UI's update; the panel's size is its
 * layout's.
 */
public class PanelStyle extends Style {
	public PanelStyle() {
		styleName = "DefaultPanelStyle";
	}

	public void paint(Graphics g, JPanel panel, State state) {
	}

	/** null: the size of the panel's layout */
	public Dimension getPreferredSize(JComponent c) {
		return null;
	}
}
