/*
 * Places a DockingPanel's children in three passes, each shrinking a free rectangle. First come
 * the button strips (indices 0 to 3 are top, bottom, left, right), then the top and bottom content
 * panels, then the left and right ones; the center takes what remains. Parts not shown get zero
 * thickness. The add and remove hooks do nothing because the layout reads its children from the
 * panel directly.
 */
package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JComponent;

/**
 * Lays out a DockingPanel: the button strips at the four edges, inside them the content panels of
 * the sides that show tool windows, and the center component in the rest.
 */
public class DockingPanelLayout implements LayoutManager {

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	private static boolean shown(Component c, Container parent) {
		// An empty container counts as hidden, so a side with no buttons or tool windows takes no
		// space.
		return c != null && c.getParent() == parent && c.isVisible() && (!(c instanceof Container) || ((Container) c).getComponentCount() > 0);
	}

	public void layoutContainer(Container parent) {
		DockingPanel dp = (DockingPanel) parent;
		Insets in = parent.getInsets();
		int x = in.left, y = in.top, w = parent.getWidth() - in.left - in.right, h = parent.getHeight() - in.top - in.bottom;
		DockingButtonPanel[] buttons = dp.getButtonPanels();
		DockingContentPanel[] contents = dp.getContentPanels();
		int top = shown(buttons[0], parent) ? buttons[0].getPreferredSize().height : 0;
		int bottom = shown(buttons[1], parent) ? buttons[1].getPreferredSize().height : 0;
		int left = shown(buttons[2], parent) ? buttons[2].getPreferredSize().width : 0;
		int right = shown(buttons[3], parent) ? buttons[3].getPreferredSize().width : 0;
		// The top and bottom strips span the full width; the left and right strips fit between
		// them.
		buttons[0].setBounds(x, y, w, top);
		buttons[1].setBounds(x, y + h - bottom, w, bottom);
		buttons[2].setBounds(x, y + top, left, h - top - bottom);
		buttons[3].setBounds(x + w - right, y + top, right, h - top - bottom);
		x += left;
		y += top;
		w -= left + right;
		h -= top + bottom;
		// The top panel claims height first and the bottom gets what is left. With h=500, top
		// wanting 300 and bottom 400, the result is ct=300 and cb=200.
		int ct = shown(contents[0], parent) ? Math.min(h, contents[0].getPreferredSize().height) : 0;
		int cb = shown(contents[1], parent) ? Math.min(h - ct, contents[1].getPreferredSize().height) : 0;
		contents[0].setBounds(x, y, w, ct);
		contents[1].setBounds(x, y + h - cb, w, cb);
		y += ct;
		h -= ct + cb;
		int cl = shown(contents[2], parent) ? Math.min(w, contents[2].getPreferredSize().width) : 0;
		int cr = shown(contents[3], parent) ? Math.min(w - cl, contents[3].getPreferredSize().width) : 0;
		contents[2].setBounds(x, y, cl, h);
		contents[3].setBounds(x + w - cr, y, cr, h);
		JComponent center = dp.getCenterComponent();
		// The center is clamped to non-negative size in case the docked sides used up the whole
		// area.
		if (center != null && center.getParent() == parent)
			center.setBounds(x + cl, y, Math.max(0, w - cl - cr), Math.max(0, h));
	}

	public Dimension preferredLayoutSize(Container parent) {
		DockingPanel dp = (DockingPanel) parent;
		// The preferred size is the center's preferred size, at least 400x300, plus 250 by 150 for
		// the docked areas. A 600x200 center gives 850x450.
		Dimension d = dp.getCenterComponent() == null ? new Dimension(400, 300) : dp.getCenterComponent().getPreferredSize();
		return new Dimension(Math.max(d.width, 400) + 250, Math.max(d.height, 300) + 150);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(200, 150);
	}
}
