package com.galvovex.elecroc.framework.workplace.jtworkbench;

import javax.swing.Icon;

/**
 * A node of a palette tree: the text, icon and status the palette renderer shows.
 */
public interface IPaletteNode
{
	public String getText();

	public Icon getIcon();

	public int getStatus();
}
