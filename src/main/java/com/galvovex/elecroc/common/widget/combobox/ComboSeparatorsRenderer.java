package com.galvovex.elecroc.common.widget.combobox;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

/**
 * Wraps a combo box renderer and draws a separator line below the items a subclass names.
 */
public abstract class ComboSeparatorsRenderer implements ListCellRenderer
{
	private ListCellRenderer delegate;
	protected JPanel separatorPanel = new JPanel(new BorderLayout());
	private JSeparator separator = new JSeparator();

	public ComboSeparatorsRenderer(ListCellRenderer delegate)
	{
		this.delegate = delegate;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		Component comp = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// index -1 is the combo box's own display, which gets no separator.
		if (index != -1 && addSeparatorAfter(list, value, index))
		{
			separatorPanel.removeAll();
			separatorPanel.add(comp, BorderLayout.CENTER);
			separatorPanel.add(separator, BorderLayout.SOUTH);
			return separatorPanel;
		}
		return comp;
	}

	protected abstract boolean addSeparatorAfter(JList list, Object value, int index);
}
