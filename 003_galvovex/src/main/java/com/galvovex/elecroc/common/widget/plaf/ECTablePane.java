package com.galvovex.elecroc.common.widget.plaf;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Grid style panel holding a table in a scroll pane whose viewport takes the table's background.
 */
public class ECTablePane extends ECGridPanel
{
	private static final long serialVersionUID = 1L;

	private JTable table;

	private JScrollPane scrollPane;

	public ECTablePane(JTable table)
	{
		super(new BorderLayout());
		this.table = table;
		scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(table.getBackground());
		add(scrollPane, BorderLayout.CENTER);
	}

	public static ECTablePane createTablePane(JTable table)
	{
		return new ECTablePane(table);
	}

	public JTable getTable()
	{
		return table;
	}

	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}
}
