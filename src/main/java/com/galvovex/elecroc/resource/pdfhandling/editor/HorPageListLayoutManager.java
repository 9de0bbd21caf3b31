/*
 * Places every page component of the page list in one row, each at its preferred size, top-aligned
 * at GAP, with GAP pixels before, between and after them. The preferred size comes from the same
 * walk over the pages, so the two methods must change together.
 */
package com.galvovex.elecroc.resource.pdfhandling.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/** Puts the page components of a HorPageListComponent side by side, with a gap around each. */
public class HorPageListLayoutManager implements LayoutManager {
	static final int GAP = 20;
	private HorPageListComponent pageList;

	public HorPageListLayoutManager(HorPageListComponent pageList) {
		this.pageList = pageList;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public void layoutContainer(Container parent) {
		int x = GAP;
		for (PageRenderComponent page : pageList.getPageComponents()) {
			Dimension d = page.getPreferredSize();
			page.setBounds(x, GAP, d.width, d.height);
			// Two pages 100 and 150 wide land at x 20 and 140, and the preferred width is then 20
			// + 120 + 170 = 310.
			x += d.width + GAP;
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		int w = GAP, h = 0;
		for (PageRenderComponent page : pageList.getPageComponents()) {
			Dimension d = page.getPreferredSize();
			w += d.width + GAP;
			h = Math.max(h, d.height);
		}
		return new Dimension(w, h + 2 * GAP);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
}
