package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

/**
 * A component showing an icon that QuickView magnifies in a popup.
 */
public interface QuickViewable
{
	public Component getComponent();

	public Icon getIcon();

	/** where the icon is drawn, in component coordinates */
	public Rectangle getIconDrawingRectangle();

	/** the popup bounds on screen, given the usable screen and the icon's screen bounds */
	public Rectangle getQuickViewPopupRect(Rectangle screenRect, Rectangle iconScreenRect);

	/** the magnified part in fractions (0..1) of the icon, null when no popup shows */
	public void setQuickViewRect(Rectangle2D quickViewRect);

	public String getTitle();
}
