/*
 * Stacks a plate preview above one bar chart per separation. A PlatePreviewImage with no printer
 * or plate size paints the top 300 pixels, and each data entry then gets a coloured name and its
 * bars in a BAR_HEIGHT band below, drawn with the InkHistogram helpers.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComponent;

/**
 * The plate preview with the bars of each separation below it, slot by slot.
 */
public class PlatePreviewInkHistogram extends JComponent {

	private static final long serialVersionUID = 1L;

	private static final int BAR_HEIGHT = 120;

	private PlatePreviewImage preview;
	private List<InkHistogramData> dataList;
	private int maxKey;

	public PlatePreviewInkHistogram(BufferedImage image, List<InkHistogramData> dataList, int maxKey, float plateWidth,
			float printerWidth, int rotate) {
		this.dataList = dataList;
		this.maxKey = maxKey;
		// The slot borders over the preview use the first separation's slot count, and an empty
		// list gives 0 slots.
		int slots = dataList.isEmpty() ? 0 : dataList.get(0).length();
		preview = new PlatePreviewImage(image, null, null, slots, plateWidth, printerWidth, rotate);
		// The height is 320 for the preview area plus BAR_HEIGHT+20 per separation, the same step
		// paintComponent adds to y, so four separations give 880.
		setPreferredSize(new Dimension(700, 320 + dataList.size() * (BAR_HEIGHT + 20)));
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		int w = getWidth() - 20;
		preview.paintPreview(g2, new Rectangle(10, 10, w, 300));
		int y = 320;
		for (InkHistogramData data : dataList) {
			g2.setColor(InkHistogram.colorOf(data.getSeparationName()));
			g2.drawString(data.getSeparationName(), 10, y + 14);
			InkHistogram.drawBars(g2, data, maxKey, new Rectangle(10, y + 18, w, BAR_HEIGHT - 4),
					InkHistogram.colorOf(data.getSeparationName()));
			y += BAR_HEIGHT + 20;
		}
		g2.dispose();
	}
}
