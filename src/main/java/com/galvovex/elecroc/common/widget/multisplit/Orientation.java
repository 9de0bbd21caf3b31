package com.galvovex.elecroc.common.widget.multisplit;

import java.awt.Cursor;

/**
 * Direction in which a MultiSplitPane places its components side by side.
 */
public enum Orientation
{
	HORIZONTAL(Cursor.E_RESIZE_CURSOR),
	VERTICAL(Cursor.N_RESIZE_CURSOR);

	private int cursorType;

	private Orientation(int cursorType)
	{
		this.cursorType = cursorType;
	}

	/**
	 * The resize cursor of a divider between two components.
	 */
	public Cursor getCursor()
	{
		return Cursor.getPredefinedCursor(cursorType);
	}
}
