/*
 * Splits the separation graphs into printed pages. getPageCount groups them graphPerPage to a
 * page, and the Printable from getPrintable paints each page's graphs stacked in equal slices of
 * the imageable height, below either a file-name header or, on a shared first page, the preview's
 * share.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

/**
 * Prints the separation graphs, graphPerPage to a page; on the first page they start below the
 * preview when it is printed there.
 */
public class InkHistogramPrintable {

	private String fileName;
	private List<InkHistogram> graphs;
	private int graphPerPage;
	private boolean firstPageShared;
	private double previewPercent;

	public InkHistogramPrintable(String fileName, List<InkHistogram> graphs, int graphPerPage, boolean firstPageGraphPrinted,
			double previewPercent) {
		this.fileName = fileName;
		this.graphs = graphs;
		// The value is clamped to at least 1, so the page count and the slice height never divide
		// by zero.
		this.graphPerPage = Math.max(1, graphPerPage);
		this.firstPageShared = firstPageGraphPrinted;
		this.previewPercent = previewPercent;
	}

	public int getPageCount() {
		// Ceiling division: 5 graphs at 2 per page give 3 pages, and no graphs give 0 pages, so
		// page 0 returns NO_SUCH_PAGE.
		return (graphs.size() + graphPerPage - 1) / graphPerPage;
	}

	public Printable getPrintable() {
		return new Printable() {
			public int print(Graphics g, PageFormat pf, int pageIndex) {
				if (pageIndex >= getPageCount())
					return NO_SUCH_PAGE;
				Graphics2D g2 = (Graphics2D) g.create();
				int x = (int) pf.getImageableX(), w = (int) pf.getImageableWidth();
				int top = (int) pf.getImageableY();
				int height = (int) pf.getImageableHeight();
				// A shared first page leaves its top previewPercent of the height for the preview
				// and writes no file name. Every other page gets the file name in an 18-pixel
				// header.
				if (pageIndex == 0 && firstPageShared) {
					top += (int) (height * previewPercent);
					height -= (int) (height * previewPercent);
				} else {
					g2.drawString(fileName, x, top + 12);
					top += 18;
					height -= 18;
				}
				int each = height / graphPerPage;
				int from = pageIndex * graphPerPage;
				for (int i = from; i < Math.min(graphs.size(), from + graphPerPage); i++) {
					InkHistogram graph = graphs.get(i);
					Graphics2D gg = (Graphics2D) g2.create(x, top + (i - from) * each, w, each);
					// The component is sized to its slice before paint, so its bars scale to the
					// page rather than to its size on screen.
					graph.setSize(w, each);
					graph.paint(gg);
					gg.dispose();
				}
				g2.dispose();
				return PAGE_EXISTS;
			}
		};
	}
}
