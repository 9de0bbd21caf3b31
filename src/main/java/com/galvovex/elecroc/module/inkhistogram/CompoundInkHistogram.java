/*
 * Draws several separations into one shared chart. Each non-null entry writes its name in its own
 * colour along the top as a legend, then draws its bars into the same rectangle through
 * InkHistogram.drawBars, so later entries paint over earlier ones.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;

/**
 * The bars of up to four separations in one chart, drawn over each other.
 */
public class CompoundInkHistogram extends JComponent {

	private static final long serialVersionUID = 1L;

	private List<InkHistogramData> dataList;
	private int maxKey;

	public CompoundInkHistogram(List<InkHistogramData> dataList, int maxKey) {
		this.dataList = dataList;
		this.maxKey = maxKey;
		setPreferredSize(new Dimension(500, 260));
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		// The chart sits below the legend row at y=20 with 10 pixels at each side, so a 500x260
		// component gives a 479x229 rectangle.
		Rectangle r = new Rectangle(10, 20, getWidth() - 21, getHeight() - 31);
		int x = 10;
		for (InkHistogramData data : dataList) {
			if (data == null)
				continue;
			Color c = InkHistogram.colorOf(data.getSeparationName());
			g2.setColor(c);
			g2.drawString(data.getSeparationName(), x, 14);
			x += g2.getFontMetrics().stringWidth(data.getSeparationName()) + 15;
			// Translucent, so the bars of all separations stay visible.
			InkHistogram.drawBars(g2, data, maxKey, r, new Color(c.getRed(), c.getGreen(), c.getBlue(), 110));
		}
		g2.dispose();
	}
}
