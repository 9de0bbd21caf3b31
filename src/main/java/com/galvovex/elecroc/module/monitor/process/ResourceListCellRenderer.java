package com.galvovex.elecroc.module.monitor.process;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the resource names of a process, numbered from 1, with the full name as tooltip.
 */
public class ResourceListCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		String text = (index + 1) + ". " + (value == null ? "" : value.toString());
		super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		setOpaque(isSelected);
		setToolTipText(value == null ? null : value.toString());
		return this;
	}
}
