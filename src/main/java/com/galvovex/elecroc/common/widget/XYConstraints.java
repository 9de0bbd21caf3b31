package com.galvovex.elecroc.common.widget;

import java.io.Serializable;

/**
 * Position and size of one component under XYLayout; a width or height of zero or less means the
 * component's preferred size.
 */
public class XYConstraints implements Serializable
{
	private static final long serialVersionUID = 1L;

	int x;
	int y;
	int width;
	int height;

	public XYConstraints()
	{
		this(0, 0, 0, 0);
	}

	public XYConstraints(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
