/*
 * Places each component at the absolute position of its XYConstraints, offset by the container's
 * insets. Components with no constraints fall back to position 0,0. A width or height of zero or
 * less takes the component's preferred size during layout, or its minimum size when the minimum is
 * asked for. The container's size is the set width and height when they are positive; otherwise it
 * is the farthest right and bottom edges of the visible components. Insets are added in both
 * cases. Nothing is cached between calls, so invalidateLayout has no work to do.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Places each component at the absolute position of its XYConstraints, inside the container's
 * insets. The constraints are kept per component, so one layout may serve several containers.
 */
public class XYLayout implements LayoutManager2, Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Used for components that have no stored constraints: at 0,0 with their own size.
	 */
	private static final XYConstraints DEFAULT_CONSTRAINTS = new XYConstraints();

	int width;
	int height;
	/**
	 * Maps a component to its constraints; only XYConstraints values are stored.
	 */
	Hashtable<Component, Object> info = new Hashtable<Component, Object>();

	public XYLayout()
	{
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	/**
	 * Adding by name stores nothing, so such a component gets the default constraints.
	 */
	public void addLayoutComponent(String name, Component component)
	{
	}

	public void addLayoutComponent(Component component, Object constraints)
	{
		// Constraints of any other type are ignored, and the component then gets the default
		// constraints.
		if (constraints instanceof XYConstraints)
		{
			info.put(component, constraints);
		}
	}

	public void removeLayoutComponent(Component component)
	{
		info.remove(component);
	}

	public Dimension preferredLayoutSize(Container target)
	{
		return getLayoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target)
	{
		return getLayoutSize(target, false);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container target)
	{
	}

	public void layoutContainer(Container target)
	{
		Insets insets = target.getInsets();
		int count = target.getComponentCount();
		for (int i = 0; i < count; i++)
		{
			Component component = target.getComponent(i);
			// Invisible components keep their old bounds.
			if (component.isVisible())
			{
				Rectangle r = getComponentBounds(component, true);
				component.setBounds(insets.left + r.x, insets.top + r.y, r.width, r.height);
			}
		}
	}

	/**
	 * The bounds a component gets, relative to the container's insets.
	 */
	Rectangle getComponentBounds(Component component, boolean doPreferred)
	{
		XYConstraints constraints = (XYConstraints) info.get(component);
		if (constraints == null)
		{
			constraints = DEFAULT_CONSTRAINTS;
		}
		Rectangle r = new Rectangle(constraints.x, constraints.y, constraints.width, constraints.height);
		// Example: XYConstraints(10, 20, 0, 30) with a preferred size of 80x25 gives bounds 10,
		// 20, 80, 30.
		if (r.width <= 0 || r.height <= 0)
		{
			Dimension d = doPreferred ? component.getPreferredSize() : component.getMinimumSize();
			if (r.width <= 0)
			{
				r.width = d.width;
			}
			if (r.height <= 0)
			{
				r.height = d.height;
			}
		}
		return r;
	}

	/**
	 * The set width and height when given, else the extent of the visible components.
	 */
	Dimension getLayoutSize(Container target, boolean doPreferred)
	{
		Dimension dim = new Dimension(0, 0);
		// The components are scanned only when at least one of the two dimensions is unset.
		if (width <= 0 || height <= 0)
		{
			int count = target.getComponentCount();
			for (int i = 0; i < count; i++)
			{
				Component component = target.getComponent(i);
				if (component.isVisible())
				{
					Rectangle r = getComponentBounds(component, doPreferred);
					// The extent is the farthest right and bottom edge: x 10 with width 80 counts
					// as 90.
					dim.width = Math.max(dim.width, r.x + r.width);
					dim.height = Math.max(dim.height, r.y + r.height);
				}
			}
		}
		if (width > 0)
		{
			dim.width = width;
		}
		if (height > 0)
		{
			dim.height = height;
		}
		Insets insets = target.getInsets();
		// Insets are added whether the size was set or measured.
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;
		return dim;
	}
}
