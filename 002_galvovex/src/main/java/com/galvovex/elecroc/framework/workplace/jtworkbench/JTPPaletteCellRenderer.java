/*
 * Renders each palette list row for a JTPObject by passing its name to the base renderer, then
 * setting the icon, tooltip and text colour from the object's type and status. When the
 * close-effect setting is off, rows within three places of the hovered row (read from a list
 * client property) get a shrunk middle-size icon instead of the small one.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.common.ScaledIcon;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.painter.PaletteListCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;

public class JTPPaletteCellRenderer extends PaletteListCellRenderer
{
	private static final long serialVersionUID = -5102715783703780855L;

	@Override
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
	{
		JTPObject node = (JTPObject) value;
		String nodeName = node.getName();
		value = nodeName;
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		// Status 0 selects the enabled icon variant and, further down, blue text.
		boolean enabled = node.getStatus()==0;
		
		Icon icon = null;
		boolean isCloseEffect = SystemParam.getInstance().getConfigData().isCloseEffect();
		if(isCloseEffect)
		{
			icon = JTPTypeIcons.getSmallIcon(node.getType(), enabled);
		}
		else
		{
			// rows near the hovered row get a scaled-down middle icon
			Integer rolloverIndex = (Integer) list.getClientProperty( "PaletteListCellRenderer.RolloverRowIndex" );
			if ( rolloverIndex != null && rolloverIndex.intValue() != -1 && Math.abs( rolloverIndex.intValue() - index ) <= 3 )
			{
				Icon middleIcon = JTPTypeIcons.getMiddleIcon(node.getType(), enabled);
				int distance = Math.abs( rolloverIndex.intValue() - index );
				// Scale falls by 0.12 per row of distance, e.g. distance 0 gives 1.0 and distance
				// 3 gives 0.64.
				ScaledIcon sicon = new ScaledIcon( middleIcon, 1 - ( distance * .12f ) );
				sicon.setSmoothImage( true );
				icon = sicon;
			}
			else
			{
				icon = JTPTypeIcons.getSmallIcon(node.getType(), enabled);
			}
		}

		// The same component is returned for every row, so icon, tooltip and colour are set on
		// every call.
		setIcon( icon );
		setToolTipText( nodeName );
		int status = node.getStatus();
		// Status 0 is blue, 1 is red and any other value is black.
		if(status==0)
		{
			setForeground(Color.blue);
		}
		else if(status==1)
		{
			setForeground(Color.red);
		}
		else
		{
			setForeground(Color.black);
		}
		return this;
	}
}
