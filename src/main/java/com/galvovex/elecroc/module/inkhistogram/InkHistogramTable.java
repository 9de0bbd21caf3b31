/*
 * Prints the graphs' slot values as a paged text table. Each page repeats the file name and a row
 * of separation names, then lists slot numbers with one value per separation. The width is split
 * into equal columns, one more than there are separations, and the first column holds the slot
 * numbers.
 */
package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.List;

/**
 * The values of the graphs as a table: one row per ink slot, one column per separation.
 */
public class InkHistogramTable {

	private static final int ROW_HEIGHT = 14;

	private String fileName;
	private List<InkHistogram> graphs;
	private int maxInkKey;

	public InkHistogramTable(String fileName, List<InkHistogram> graphs, int maxInkKey) {
		this.fileName = fileName;
		this.graphs = graphs;
		this.maxInkKey = maxInkKey;
	}

	private int getSlotCount() {
		int n = 0;
		for (InkHistogram graph : graphs)
			n = Math.max(n, graph.getInkHistogramData().length());
		return n;
	}

	public Printable getPrintable() {
		return new Printable() {
			public int print(Graphics g, PageFormat pf, int pageIndex) {
				// Three row heights are held back for the file name, the header and a margin, so
				// 700 points of imageable height give 50-3 = 47 slot rows per page.
				int rowsPerPage = (int) (pf.getImageableHeight() / ROW_HEIGHT) - 3;
				// The rows run to the longest separation, and shorter separations leave their
				// cells empty after their last slot.
				int slots = getSlotCount();
				// No page exists when there are no graphs, when the page is too short for any row,
				// or when earlier pages already covered every slot.
				if (graphs.isEmpty() || rowsPerPage <= 0 || pageIndex * rowsPerPage >= slots)
					return NO_SUCH_PAGE;
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setFont(new Font("Dialog", Font.PLAIN, 9));
				int x = (int) pf.getImageableX(), y = (int) pf.getImageableY() + ROW_HEIGHT;
				int colWidth = (int) (pf.getImageableWidth() / (graphs.size() + 1));
				g2.drawString(fileName, x, y);
				y += ROW_HEIGHT;
				for (int c = 0; c < graphs.size(); c++)
					g2.drawString(graphs.get(c).getInkHistogramData().getSeparationName(), x + (c + 1) * colWidth, y);
				int from = pageIndex * rowsPerPage;
				for (int row = from; row < Math.min(slots, from + rowsPerPage); row++) {
					y += ROW_HEIGHT;
					g2.drawString(String.valueOf(row + 1), x, y);
					for (int c = 0; c < graphs.size(); c++) {
						InkHistogramData data = graphs.get(c).getInkHistogramData();
						if (row < data.length())
							g2.drawString(String.valueOf(data.getDisplayValue(row, maxInkKey)), x + (c + 1) * colWidth, y);
					}
				}
				g2.dispose();
				return PAGE_EXISTS;
			}
		};
	}
}
