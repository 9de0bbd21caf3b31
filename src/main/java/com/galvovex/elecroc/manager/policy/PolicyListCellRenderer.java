/*
 * Replaces users and roles with their names before delegating to the default renderer, so
 * selection colors and focus borders still come from it. Other values pass through unchanged.
 */
package com.galvovex.elecroc.manager.policy;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows users and roles in the policy lists by their names. */
public class PolicyListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Object text = value;
		if (value instanceof PolicyItem)
			text = ((PolicyItem) value).getName();
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
