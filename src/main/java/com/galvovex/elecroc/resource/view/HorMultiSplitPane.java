/*
 * Keeps a weight per child, taken from the add constraint or 1 by default, and lays the visible
 * children in a row. Widths follow the weights, with dividerSize-wide gaps between children.
 * Pressing in a gap selects that divider; dragging rewrites the two neighbours' weights, and the
 * layout then recomputes all widths from the weights. Hidden children take no width and no
 * divider, and removing a child drops its weight.
 */
package com.galvovex.elecroc.resource.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Lays its components side by side, each as wide as its weight (add(comp, weight, index)) allows; the
 * gaps between them are dividers the user drags to share the width anew.
 */
public class HorMultiSplitPane extends JPanel {
	private static final long serialVersionUID = 1L;
	private int dividerSize = 5;
	private Map<Component, Float> weights = new HashMap<Component, Float>();
	/**
	 * Index of the divider being dragged, or -1 when the press was off every divider, in which
	 * case drags do nothing.
	 */
	private int dragIndex = -1;

	public HorMultiSplitPane() {
		setLayout(new WeightLayout());
		MouseAdapter dividerMouse = new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				setCursor(dividerAt(e.getX()) >= 0 ? Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR) : Cursor.getDefaultCursor());
			}

			@Override
			public void mousePressed(MouseEvent e) {
				dragIndex = dividerAt(e.getX());
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				if (dragIndex >= 0) {
					moveDivider(dragIndex, e.getX());
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				dragIndex = -1;
			}
		};
		addMouseListener(dividerMouse);
		addMouseMotionListener(dividerMouse);
	}

	public int getDividerSize() {
		return dividerSize;
	}

	public void setDividerSize(int dividerSize) {
		this.dividerSize = dividerSize;
		revalidate();
	}

	private List<Component> visibleComponents() {
		List<Component> list = new ArrayList<Component>();
		for (Component c : getComponents()) {
			if (c.isVisible())
				list.add(c);
		}
		return list;
	}

	private float weightOf(Component c) {
		Float w = weights.get(c);
		return w == null ? 1.0f : w.floatValue();
	}

	/** Index of the divider right of the index-th visible component, or -1 when x is on none. */
	private int dividerAt(int x) {
		List<Component> comps = visibleComponents();
		// The last visible component has no divider to its right, hence the bound.
		for (int i = 0; i < comps.size() - 1; i++) {
			Component c = comps.get(i);
			int right = c.getX() + c.getWidth();
			if (x >= right && x < right + dividerSize)
				return i;
		}
		return -1;
	}

	private void moveDivider(int index, int x) {
		List<Component> comps = visibleComponents();
		Component left = comps.get(index);
		Component right = comps.get(index + 1);
		int start = left.getX();
		int total = left.getWidth() + right.getWidth();
		// The new left width is clamped to the pair's combined width, so neither neighbour goes
		// below zero and the other components keep their size.
		int newLeft = Math.max(0, Math.min(total, x - start));
		float pair = weightOf(left) + weightOf(right);
		// A pair of zero width would divide by zero below, so it is left alone.
		if (total <= 0)
			return;
		// The pair's weight sum is kept and split in the new pixel ratio. Widths 100 and 200 with
		// weights 1 and 1, dragged to 150 px from the left edge, give weights 1.0 and 1.0 and
		// widths 150 and 150.
		weights.put(left, pair * newLeft / total);
		weights.put(right, pair * (total - newLeft) / total);
		revalidate();
		repaint();
	}

	private class WeightLayout implements LayoutManager2 {
		public void addLayoutComponent(Component comp, Object constraints) {
			if (constraints instanceof Number)
				weights.put(comp, ((Number) constraints).floatValue());
		}

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
			weights.remove(comp);
		}

		public void layoutContainer(Container parent) {
			Insets in = parent.getInsets();
			List<Component> comps = visibleComponents();
			if (comps.isEmpty())
				return;
			int height = parent.getHeight() - in.top - in.bottom;
			// The space for components is the inner width less one divider per gap.
			int space = parent.getWidth() - in.left - in.right - dividerSize * (comps.size() - 1);
			float sum = 0;
			for (Component c : comps)
				sum += weightOf(c);
			int x = in.left;
			for (int i = 0; i < comps.size(); i++) {
				Component c = comps.get(i);
				// The last component takes whatever remains, so rounding never leaves a strip. At
				// width 305, divider 5 and weights 1 and 2, space is 300, the first gets 100 and
				// the last gets 305 − 105 = 200.
				int w = i == comps.size() - 1 ? parent.getWidth() - in.right - x : Math.round(space * weightOf(c) / sum);
				c.setBounds(x, in.top, Math.max(0, w), Math.max(0, height));
				x += w + dividerSize;
			}
		}

		private Dimension size(Container parent, boolean preferred) {
			Insets in = parent.getInsets();
			List<Component> comps = visibleComponents();
			int w = 0, h = 0;
			for (Component c : comps) {
				// Preferred and minimum sizes add the widths and dividers and take the tallest
				// height; weights play no part here.
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				w += d.width;
				h = Math.max(h, d.height);
			}
			w += dividerSize * Math.max(0, comps.size() - 1);
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}

		public Dimension preferredLayoutSize(Container parent) {
			return size(parent, true);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return size(parent, false);
		}

		public Dimension maximumLayoutSize(Container target) {
			return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}

		public float getLayoutAlignmentX(Container target) {
			return 0.5f;
		}

		public float getLayoutAlignmentY(Container target) {
			return 0.5f;
		}

		public void invalidateLayout(Container target) {
		}
	}
}
