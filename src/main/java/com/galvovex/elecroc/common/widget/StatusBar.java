/*
 * Lays out a single GridBagLayout row. Each of the first count components goes into its own
 * transparent cell in column i, with a preferred width of widths[i], the component's own preferred
 * height, and a minimum width of 0 so the cell can shrink below widths[i]. All three arrays need
 * at least count entries.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A row of status components, separated by thin lines; component i starts at width widths[i] and
 * takes the share weights[i] of the spare width.
 */
public class StatusBar extends JPanel
{
	private static final long serialVersionUID = 1L;

	public StatusBar()
	{
		this(0, new Component[0], new int[0], new double[0]);
	}

	public StatusBar(int count, Component[] components, int[] widths, double[] weights)
	{
		super(new GridBagLayout());
		putClientProperty("CustomStyleName", "StatusBarPanelStyle");
		for (int i = 0; i < count; i++)
		{
			Component c = components[i];
			Dimension d = c.getPreferredSize();
			d.width = widths[i];
			JPanel cell = new JPanel(new BorderLayout());
			cell.setOpaque(false);
			cell.add(c, BorderLayout.CENTER);
			cell.setPreferredSize(d);
			cell.setMinimumSize(new Dimension(0, d.height));
			if (i > 0)
			{
				// Every cell after the first gets a one-pixel line on its left as a separator.
				cell.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, UIManager.getColor("Separator.foreground")));
			}
			// weightx weights[i] shares out the spare width, and fill BOTH stretches each cell
			// over its grid cell.
			add(cell, new GridBagConstraints(i, 0, 1, 1, weights[i], 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(1, 0, 1, 0), 0, 0));
		}
	}
}
