package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * FlowLayout whose preferred size counts the rows the components wrap into at the container's
 * width, so a wrapped panel gets the height it needs.
 */
public class ModifiedFlowLayout extends FlowLayout
{
	private static final long serialVersionUID = 1L;

	public ModifiedFlowLayout(int align, int hgap, int vgap)
	{
		super(align, hgap, vgap);
	}

	@Override
	public Dimension preferredLayoutSize(Container target)
	{
		return computeSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target)
	{
		return computeSize(target, false);
	}

	private Dimension computeSize(Container target, boolean preferred)
	{
		synchronized (target.getTreeLock())
		{
			int hgap = getHgap();
			int vgap = getVgap();
			int w = target.getWidth();
			// Before the first layout the width is 0: then everything counts as one row.
			if (w == 0)
			{
				w = Integer.MAX_VALUE;
			}
			Insets insets = target.getInsets();
			int maxwidth = w - (insets.left + insets.right + hgap * 2);
			int x = 0;
			int y = insets.top + vgap;
			int rowHeight = 0;
			int width = 0;
			int n = target.getComponentCount();
			for (int i = 0; i < n; i++)
			{
				Component c = target.getComponent(i);
				if (!c.isVisible())
				{
					continue;
				}
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				if (x > 0 && x + d.width > maxwidth)
				{
					y += vgap + rowHeight;
					x = 0;
					rowHeight = 0;
				}
				x += (x > 0 ? hgap : 0) + d.width;
				width = Math.max(width, x);
				rowHeight = Math.max(rowHeight, d.height);
			}
			y += rowHeight + vgap + insets.bottom;
			return new Dimension(width + insets.left + insets.right + hgap * 2, y);
		}
	}
}
