/*
 * Lays out components column by column, so index i goes to column i / nrows and row i % nrows.
 * Only the placement is overridden; GridLayout still computes the sizes.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * GridLayout that fills the cells column by column, top to bottom, instead of row by row.
 */
public class VerticalGridLayout extends GridLayout
{
	private static final long serialVersionUID = 1L;

	public VerticalGridLayout(int rows, int cols)
	{
		super(rows, cols);
	}

	@Override
	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets insets = parent.getInsets();
			int ncomponents = parent.getComponentCount();
			if (ncomponents == 0)
			{
				return;
			}
			int nrows = getRows();
			int ncols = getColumns();
			// With rows given, the columns follow from the count: 7 components in 3 rows gives
			// (7+2)/3 = 3 columns; with rows 0, the rows are computed from the columns instead.
			if (nrows > 0)
			{
				ncols = (ncomponents + nrows - 1) / nrows;
			}
			else
			{
				nrows = (ncomponents + ncols - 1) / ncols;
			}
			int hgap = getHgap();
			int vgap = getVgap();
			int w = parent.getWidth() - (insets.left + insets.right);
			int h = parent.getHeight() - (insets.top + insets.bottom);
			// All cells get the same size, and pixels left over from the integer division stay
			// unused at the right and bottom.
			w = (w - (ncols - 1) * hgap) / ncols;
			h = (h - (nrows - 1) * vgap) / nrows;
			for (int c = 0, x = insets.left; c < ncols; c++, x += w + hgap)
			{
				for (int r = 0, y = insets.top; r < nrows; r++, y += h + vgap)
				{
					// Example: with 3 rows, column 1, row 2 holds component 5.
					int i = c * nrows + r;
					if (i < ncomponents)
					{
						parent.getComponent(i).setBounds(x, y, w, h);
					}
				}
			}
		}
	}
}
