package com.galvovex.elecroc.common.widget;

import java.io.Serializable;

/**
 * Position and size of one component under XYLayout; a width or height of zero or less means the
 * component's preferred size.
 */
public class XYConstraints implements Cloneable, Serializable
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

	public int getX()
	{
		return x;
	}

	public void setX(int x)
	{
		this.x = x;
	}

	public int getY()
	{
		return y;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	@Override
	public Object clone()
	{
		return new XYConstraints(x, y, width, height);
	}

	@Override
	public String toString()
	{
		return "XYConstraints[" + x + "," + y + "," + width + "," + height + "]";
	}
}
