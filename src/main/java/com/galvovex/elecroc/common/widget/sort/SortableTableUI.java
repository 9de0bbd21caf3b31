package com.galvovex.elecroc.common.widget.sort;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * Table UI pieces for Mac OS, where Command+A selects all rows.
 */
public class SortableTableUI extends BasicTableUI
{
	public KeyAdapter createKeyAdapter(final JTable table)
	{
		return new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				if (e.getKeyCode() == KeyEvent.VK_A && (e.isMetaDown() || e.isControlDown()))
				{
					table.selectAll();
					e.consume();
				}
			}
		};
	}
}
