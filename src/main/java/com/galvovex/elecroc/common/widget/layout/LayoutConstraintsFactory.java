/*
 * Passes every argument unchanged, in the same order, to the full GridBagConstraints constructor
 * and returns a new object on each call.
 */
package com.galvovex.elecroc.common.widget.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Creates layout constraints in one call.
 */
public class LayoutConstraintsFactory
{
	public static GridBagConstraints getGridBagConstraints(int gridx, int gridy, int gridwidth, int gridheight,
			double weightx, double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady)
	{
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx,
				ipady);
	}
}
