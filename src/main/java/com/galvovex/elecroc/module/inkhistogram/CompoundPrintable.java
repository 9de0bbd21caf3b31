package com.galvovex.elecroc.module.inkhistogram;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * Prints the preview (top of the first page), the graph pages (starting on that page) and then
 * the table pages; any part may be missing.
 */
public class CompoundPrintable implements Printable {

	private Printable preview;
	private Printable graph;
	private int graphPageCount;
	private Printable table;

	public CompoundPrintable(Printable preview, Printable graph, int graphPageCount, Printable table) {
		this.preview = preview;
		this.graph = graph;
		this.graphPageCount = graph == null ? 0 : graphPageCount;
		this.table = table;
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
		int firstPart = Math.max(preview == null ? 0 : 1, graphPageCount);
		if (pageIndex < firstPart) {
			if (preview != null && pageIndex == 0)
				preview.print(g, pf, 0);
			if (pageIndex < graphPageCount)
				graph.print(g, pf, pageIndex);
			return PAGE_EXISTS;
		}
		return table == null ? NO_SUCH_PAGE : table.print(g, pf, pageIndex - firstPart);
	}
}
