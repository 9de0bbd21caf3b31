package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout of a GroupPanel, whose children alternate between a group button and its content: all
 * run full width from top to bottom, buttons at their preferred height, and the visible contents
 * share the height left over.
 */
public class GroupPanelLayout implements LayoutManager
{
	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, false);
	}

	private Dimension layoutSize(Container parent, boolean preferred)
	{
		Dimension dim = new Dimension(0, 0);
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			Component c = parent.getComponent(i);
			if (c.isVisible())
			{
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				dim.width = Math.max(dim.width, d.width);
				dim.height += d.height;
			}
		}
		Insets insets = parent.getInsets();
		dim.width += insets.left + insets.right;
		dim.height += insets.top + insets.bottom;
		return dim;
	}

	public void layoutContainer(Container parent)
	{
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int n = parent.getComponentCount();

		int buttonsHeight = 0;
		int contents = 0;
		for (int i = 0; i < n; i++)
		{
			Component c = parent.getComponent(i);
			if (i % 2 == 0)
			{
				buttonsHeight += c.getPreferredSize().height;
			}
			else if (c.isVisible())
			{
				contents++;
			}
		}
		int spare = Math.max(0, parent.getHeight() - insets.top - insets.bottom - buttonsHeight);

		int y = insets.top;
		int contentIndex = 0;
		for (int i = 0; i < n; i++)
		{
			Component c = parent.getComponent(i);
			int h;
			if (i % 2 == 0)
			{
				h = c.getPreferredSize().height;
			}
			else if (c.isVisible())
			{
				// The last visible content takes the rounding rest.
				h = (contentIndex == contents - 1) ? spare - spare / contents * contentIndex : spare / contents;
				contentIndex++;
			}
			else
			{
				continue;
			}
			c.setBounds(insets.left, y, width, h);
			y += h;
		}
	}
}
