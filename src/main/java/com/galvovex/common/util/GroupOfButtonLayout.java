package com.galvovex.common.util;

import java.awt.FlowLayout;

import javax.swing.SwingConstants;

/**
 * Lays a group of buttons side by side without gaps, aligned as SwingConstants LEFT, CENTER or RIGHT.
 */
public class GroupOfButtonLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public GroupOfButtonLayout(int alignment) {
		super(alignment == SwingConstants.LEFT ? FlowLayout.LEFT
				: alignment == SwingConstants.RIGHT ? FlowLayout.RIGHT : FlowLayout.CENTER, 0, 0);
	}
}
