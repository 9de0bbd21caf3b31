/*
 * Wraps JTPPaletteCellRenderer in a separator-aware renderer and draws a separator after a row
 * when the next row's type belongs to a different group.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.widget.SeparableListCellRenderer;
import com.galvovex.elecroc.model.jtp.JTPObject;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class JTPPaletteListCellRenderer extends SeparableListCellRenderer
{
	private DefaultListModel model;

	public JTPPaletteListCellRenderer()
	{
		super( new JTPPaletteCellRenderer() );
	}

	protected boolean addSeparatorAfter( JList list, Object value, int index )
	{
		// The list model must be a DefaultListModel, or this cast throws.
		model = (DefaultListModel)list.getModel(); 

		// The first row never gets a separator after it, and neither does the last row, which has
		// no next entry.
		if ( index > 0 && index < model.size() - 1 && model.size() >= 2 )
		{
			JTPObject node = (JTPObject) value;
			JTPObject nextNode = (JTPObject) model.get( index + 1 );
			return JTDataManager.isDifferentGroup( node.getType(), nextNode.getType() );
		}
		return false;
	}
}
