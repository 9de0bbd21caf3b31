package com.galvovex.common.components;

import java.awt.FlowLayout;

import javax.swing.JPanel;

import com.galvovex.elecroc.common.widget.WrapFlowLayout;

/**
 * Holds tool bars side by side, wrapping them onto further lines when the width runs out.
 */
public class MultiLineToolBarPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public MultiLineToolBarPanel() {
		super(new WrapFlowLayout(FlowLayout.LEFT, 0, 0));
	}
}
