/*
 * Renders a template name as text with a template icon and uses the text as its tooltip. With
 * effects closed it loads an icon by path on every call. Otherwise rows within three of the
 * rollover row get the icon scaled by 1.5 minus 0.12 per row (1.5, 1.38, 1.26, 1.14) and other
 * rows get the plain icon.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.ScaledIcon;
import com.galvovex.painter.PaletteListCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JList;

/**
 * 模板面板中的对象的风格
 *
 */
class TemplateNameCellRenderer extends PaletteListCellRenderer {
	
	/**
	 * Loaded once at class initialization and shared by every row.
	 */
	private static final Icon TEMPLATE_ICON = 
		ResourceLoader.getImageIcon("/images/framework/template.png");
	public Component getListCellRendererComponent( 
			JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus ) {
		
		// Called first so that getText below holds the value's text for the tooltip.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Object imageIcon = null;
        if(SystemParam.getInstance().getConfigData().isCloseEffect())
        {
			imageIcon = ResourceLoader.getImageIcon("../images/framework/template.png");
        }
        else
        {
        	Integer rolloverIndex = (Integer)list.getClientProperty( "PaletteListCellRenderer.RolloverRowIndex" );
			if(rolloverIndex != null && rolloverIndex != -1 && Math.abs(rolloverIndex - index) <= 3){
				int t = Math.abs(rolloverIndex - index);
				ScaledIcon sicon = new ScaledIcon(TEMPLATE_ICON, 1.5f - t * 0.12f);
				sicon.setSmoothImage(true);
				imageIcon = sicon;
			}
			else{
				imageIcon = TEMPLATE_ICON;
			}
        }
		this.setIcon((Icon)imageIcon);
		setToolTipText(getText());
		return this;
	}

}
