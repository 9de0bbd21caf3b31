/*
 * Places the horizontal rulers of a page list in a strip above it. Rulers are taken in list order
 * and given only to pages that have a page ruler model, each set over its page's content panel at
 * the full strip height. The strip's preferred width is the page list's own, and its height is the
 * tallest ruler's.
 */
package com.galvovex.elecroc.resource.pdfhandling.editor;

import com.galvovex.elecroc.common.components.HorRulerComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.List;

/**
 * Puts each page's horizontal ruler above the content area of its page, so the ruler lines up with
 * the page in the scroll pane below; pages without a page ruler get none.
 */
public class HorRulerListLayoutManager implements LayoutManager {
	private HorRulerListComponent rulerList;

	public HorRulerListLayoutManager(HorRulerListComponent rulerList) {
		this.rulerList = rulerList;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public void layoutContainer(Container parent) {
		HorPageListComponent pageList = rulerList.getHorPageListComponent();
		List<HorRulerComponent> rulers = pageList.getHorRulerComponentList();
		int r = 0;
		for (PageRenderComponent page : pageList.getPageComponents()) {
			// The index r advances only for pages that get a ruler. With pages A (ruler), B (none)
			// and C (ruler), rulers 0 and 1 go to A and C; pages past the last ruler are skipped.
			if (page.getPageRenderPanel().getPageRulerGuideLineModel() == null || r >= rulers.size())
				continue;
			HorRulerComponent ruler = rulers.get(r++);
			PageRenderPanel panel = page.getPageRenderPanel();
			// The panel's x is relative to its page component, so the page's x is added to reach
			// page-list coordinates.
			ruler.setBounds(page.getX() + panel.getX(), 0, panel.getWidth(), parent.getHeight());
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		HorPageListComponent pageList = rulerList.getHorPageListComponent();
		int h = 0;
		for (HorRulerComponent ruler : pageList.getHorRulerComponentList())
			h = Math.max(h, ruler.getPreferredSize().height);
		return new Dimension(pageList.getPreferredSize().width, h);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
}
