package com.galvovex.elecroc.lookandfeel;

import javax.swing.JButton;

/**
 * A button that never takes the keyboard focus (e.g. the one-touch buttons of a divider).
 */
class UnfocusableButton extends JButton {

	private static final long serialVersionUID = 1L;

	public UnfocusableButton() {
		setFocusable(false);
		setRequestFocusEnabled(false);
	}
}
