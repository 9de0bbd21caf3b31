/*
 * Prints one page: a title line made of the file name and graph name, then the plate preview
 * scaled into a band whose height is previewPercent of the page's printable height, drawn by
 * PlatePreviewImage.paintPreview.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

/**
 * Prints the plate preview, under a title, on the top part (previewPercent) of the first page.
 */
public class PlatePreviewPrintable {

	private String fileName;
	private PlatePreviewImage preview;
	private double previewPercent;
	private String graphName;

	public PlatePreviewPrintable(String fileName, PlatePreviewImage preview, List<InkHistogram> graphs, int graphPerPage,
			double previewPercent, String graphName) {
		this.fileName = fileName;
		this.preview = preview;
		this.previewPercent = previewPercent;
		this.graphName = graphName;
	}

	public Printable getPrintable() {
		return new Printable() {
			public int print(Graphics g, PageFormat pf, int pageIndex) {
				// Only page 0 exists, and with no preview even that page is reported missing, so
				// nothing prints.
				if (pageIndex > 0 || preview == null)
					return NO_SUCH_PAGE;
				// Drawing goes to a copy of the Graphics, disposed at the end, so the caller's
				// context keeps its state.
				Graphics2D g2 = (Graphics2D) g.create();
				int x = (int) pf.getImageableX(), y = (int) pf.getImageableY();
				// The band is a fraction of the imageable height; for example, a height of 700 and
				// previewPercent 0.5 give h = 350.
				int w = (int) pf.getImageableWidth(), h = (int) (pf.getImageableHeight() * previewPercent);
				g2.drawString(fileName + "  " + graphName, x, y + 12);
				// The preview starts 18 below the top, under the title baseline at 12, and is 22
				// shorter than the band; with h = 350 it is 328 high.
				preview.paintPreview(g2, new Rectangle(x, y + 18, w, h - 22));
				g2.dispose();
				return PAGE_EXISTS;
			}
		};
	}
}
