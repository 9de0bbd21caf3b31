package com.galvovex.elecroc.common.widget;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

/**
 * Wraps a list cell renderer and draws a separator line below the rows a subclass names.
 */
public abstract class SeparableListCellRenderer implements ListCellRenderer
{
	private ListCellRenderer delegate;
	private JPanel separatorPanel = new JPanel(new BorderLayout());
	private JSeparator separator = new JSeparator();

	public SeparableListCellRenderer(ListCellRenderer delegate)
	{
		this.delegate = delegate;
		separatorPanel.setOpaque(false);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		Component comp = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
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
