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

	public ECTablePane(JTable table)
	{
		super(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setBackground(table.getBackground());
		add(scrollPane, BorderLayout.CENTER);
	}

	public static ECTablePane createTablePane(JTable table)
	{
		return new ECTablePane(table);
	}
}
