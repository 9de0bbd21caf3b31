/*
 * Components added with the DRAG constraint go into a separate list rather than a border slot.
 * layoutContainer lays out the border slots first, then gives each dragged component its preferred
 * size at its current location.
 */
package com.galvovex.elecroc.common.widget.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * BorderLayout that also takes components under the constraint "DRAG": those keep the location
 * they are dragged to and get their preferred size.
 */
public class DragableBorderLayout extends BorderLayout
{
	private static final long serialVersionUID = 1L;

	public static final String DRAG = "DRAG";

	private List<Component> dragComponents = new ArrayList<Component>();

	@Override
	public void addLayoutComponent(Component comp, Object constraints)
	{
		// A null or other constraint falls through to the BorderLayout slots.
		if (DRAG.equals(constraints))
		{
			synchronized (comp.getTreeLock())
			{
				dragComponents.add(comp);
			}
		}
		else
		{
			super.addLayoutComponent(comp, constraints);
		}
	}

	@Override
	public void removeLayoutComponent(Component comp)
	{
		synchronized (comp.getTreeLock())
		{
			// remove returns false when comp was never added with DRAG, and only then is the
			// superclass asked to drop it.
			if (!dragComponents.remove(comp))
			{
				super.removeLayoutComponent(comp);
			}
		}
	}

	@Override
	public void layoutContainer(Container target)
	{
		// BorderLayout leaves the dragged components alone, so running it first does not move
		// them.
		super.layoutContainer(target);
		synchronized (target.getTreeLock())
		{
			for (Component c : dragComponents)
			{
				Dimension d = c.getPreferredSize();
				c.setBounds(c.getX(), c.getY(), d.width, d.height);
			}
		}
	}
}
