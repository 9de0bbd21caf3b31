/*
 * Renders palette tree rows, taking the text, icon and status color from IPaletteNode nodes and
 * plain text from other nodes. It records the selection state, which paintComponent uses to fill a
 * highlight beside the icon.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PaletteTreeRenderer
	extends DefaultTreeCellRenderer
{
	/**
	 * Stored so paintComponent, which runs after this method, knows whether to fill the highlight.
	 */
	protected boolean selected;

	protected boolean hasFocus;
	
	protected Color selectedColor = new Color(10, 36, 106);

	@Override
	public Component getTreeCellRendererComponent(JTree tree,
												  Object value,
												  boolean isSelected,
												  boolean expanded,
												  boolean leaf,
												  int row,
												  boolean focus)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		setOpaque(false);
		if (node instanceof IPaletteNode)
		{
			// A trailing space is added after the node's text.
			setText(((IPaletteNode) node).getText() + " ");
			setIcon(((IPaletteNode) node).getIcon());
		}
		else
		{
			setText(node.getUserObject().toString());
			setIcon(null);
		}

		if (isSelected)
		{
			setForeground(Color.white);
		}
		else
		{
			setForeground(Color.black);
			if (node instanceof IPaletteNode)
			{
				// Unselected palette nodes with status 0 show blue and status 1 red. Any other
				// status stays black, while selected rows always use white.
				int status = ((IPaletteNode) node).getStatus();
				if (status == 0)
				{
					setForeground(Color.blue);
				}
				if (status == 1)
				{
					setForeground(Color.red);
				}
			}
		}

		this.selected = isSelected;
		this.hasFocus = focus;

		return this;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		Color bColor;
		Icon icon = getIcon();
		if (selected)
		{
			bColor = selectedColor;
		}
		else if (getParent() != null)
		{
			bColor = getParent().getBackground();
		}
		else
		{
			bColor = getBackground();
		}

		g.setColor(bColor);
		// The fill starts after the icon width when both icon and text exist, so only the text
		// area is highlighted.
		int offset = 0;
		if (icon != null && getText() != null)
		{
			offset = (icon.getIconWidth());
		}
		if (selected)
		{
			g.fillRect(offset, 0, getWidth() - offset, getHeight());
		}
		super.paintComponent(g);
	}
}
