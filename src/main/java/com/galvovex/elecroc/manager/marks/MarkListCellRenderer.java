package com.galvovex.elecroc.manager.marks;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a mark of the mark list by its name, with its file path as tool tip. */
public class MarkListCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof MarkUnit) {
			MarkUnit mark = (MarkUnit) value;
			setText(mark.getName());
			setToolTipText(mark.getId());
		}
		return this;
	}
}
