/*
 * Sizes the columns and rows of a TableLayout, then gives each component the cells its constraint
 * spans, aligned within them. Constraints are parsed into six ints when a component is added and
 * kept per component. layoutContainer calls sizes for each axis and turns the sizes into cell
 * edges with offsets. preferredLayoutSize and minimumLayoutSize instead add the fixed sizes to the
 * largest components found in flexible cells. Nothing is cached, so every call measures the
 * components again.
 */
package com.galvovex.elecroc.common.components.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Lays components out in a table of columns and rows. A size is a number of pixels (>= 1), a part
 * of the free space (0 < size < 1), {@link #PREFERRED}, {@link #MINIMUM} or {@link #FILL} (shares the
 * space left). A component is added with a constraint string "col, row", "col1, row1, col2, row2",
 * "col, row, hAlign, vAlign" or "col1, row1, col2, row2, hAlign, vAlign"; align is l, c, f, r, t
 * or b (full by default).
 */
public class TableLayout implements LayoutManager2, TableLayoutConstants {

	/**
	 * spec[0] holds the column sizes and spec[1] the row sizes.
	 */
	private final double[][] spec = new double[2][];
	private final Map<Component, int[]> constraints = new HashMap<Component, int[]>();
	/**
	 * Indexes into each constraint array. componentSize relies on R1 == C1 + 1 and C2 == C1 + 2
	 * when it reads c[z] and c[z + 2].
	 */
	private static final int C1 = 0, R1 = 1, C2 = 2, R2 = 3, HA = 4, VA = 5;

	public TableLayout() {
		this(new double[][] { {FILL}, {FILL} });
	}

	public TableLayout(double[][] size) {
		// Missing or null size arrays become a single FILL cell; given arrays are cloned, so later
		// changes by the caller have no effect.
		spec[0] = size.length > 0 && size[0] != null ? size[0].clone() : new double[] {FILL};
		spec[1] = size.length > 1 && size[1] != null ? size[1].clone() : new double[] {FILL};
	}

	public void addLayoutComponent(Component comp, Object constraint) {
		if (constraint instanceof String) {
			constraints.put(comp, parse((String) constraint));
		} else if (constraint == null) {
			// A component added without a constraint fills cell 0, 0.
			constraints.put(comp, new int[] {0, 0, 0, 0, FULL, FULL});
		} else {
			throw new IllegalArgumentException("Cannot accept a constraint of " + constraint.getClass());
		}
	}

	public void addLayoutComponent(String constraint, Component comp) {
		addLayoutComponent(comp, constraint);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private static int[] parse(String constraint) {
		// Spaces and commas both separate tokens, so "1,2" and "1 2" give the same result.
		StringTokenizer st = new StringTokenizer(constraint, " ,");
		String[] t = new String[st.countTokens()];
		for (int i = 0; i < t.length; i++) {
			t[i] = st.nextToken();
		}
		int[] c = {0, 0, 0, 0, FULL, FULL};
		try {
			c[C1] = Integer.parseInt(t[0]);
			c[R1] = Integer.parseInt(t[1]);
			c[C2] = c[C1];
			c[R2] = c[R1];
			// Four tokens mean alignments when the third starts with a letter, and a cell range
			// otherwise. For example, "1, 2, 3, 4, c, t" spans columns 1 to 3 and rows 2 to 4,
			// centred horizontally and top-aligned.
			if (t.length == 4 && Character.isLetter(t[2].charAt(0))) {
				c[HA] = align(t[2]);
				c[VA] = align(t[3]);
			} else if (t.length >= 4) {
				c[C2] = Integer.parseInt(t[2]);
				c[R2] = Integer.parseInt(t[3]);
				if (t.length == 6) {
					c[HA] = align(t[4]);
					c[VA] = align(t[5]);
				} else if (t.length != 4) {
					throw new IllegalArgumentException(constraint);
				}
			} else if (t.length != 2) {
				throw new IllegalArgumentException(constraint);
			}
		} catch (RuntimeException e) {
			throw new IllegalArgumentException("Bad table layout constraint \"" + constraint + "\"");
		}
		return c;
	}

	private static int align(String s) {
		// Only the first letter counts, in either case; top and bottom share the LEFT and RIGHT
		// codes.
		switch (Character.toLowerCase(s.charAt(0))) {
		case 'l':
		case 't':
			return LEFT;
		case 'c':
			return CENTER;
		case 'f':
			return FULL;
		case 'r':
		case 'b':
			return RIGHT;
		default:
			throw new IllegalArgumentException(s);
		}
	}

	/** Sizes of the columns (z = 0) or rows (z = 1) for the given free space. */
	private int[] sizes(Container parent, int z, int available, boolean minimum) {
		double[] s = spec[z];
		int[] size = new int[s.length];
		int used = 0;
		int fills = 0;
		for (int i = 0; i < s.length; i++) {
			// Sizes of 1 or more and exactly 0 are pixel counts, rounded to the nearest integer.
			if (s[i] >= 1.0 || s[i] == 0.0) {
				size[i] = (int) (s[i] + 0.5);
			} else if (s[i] == PREFERRED || s[i] == MINIMUM) {
				size[i] = componentSize(parent, z, i, s[i] == MINIMUM || minimum);
			} else if (s[i] > 0.0) {
				// Relative cells are sized only after the fixed and preferred total is known.
				continue;
			} else {
				fills++;
				continue;
			}
			used += size[i];
		}
		// For example, sizes {100, 0.25, FILL, FILL} over 500 px: used is 100, free 400, the
		// relative cell gets 100, and 300 is left for the fills.
		int free = Math.max(0, available - used);
		int relUsed = 0;
		for (int i = 0; i < s.length; i++) {
			if (s[i] > 0.0 && s[i] < 1.0) {
				size[i] = (int) (s[i] * free + 0.5);
				relUsed += size[i];
			}
		}
		int left = Math.max(0, free - relUsed);
		for (int i = 0; i < s.length && fills > 0; i++) {
			if (s[i] == FILL) {
				// Each fill gets an equal share of what remains, so any remainder goes to the last
				// one: 301 px splits into 150 and 151.
				size[i] = left / fills;
				left -= size[i];
				fills--;
			}
		}
		return size;
	}

	/** Largest size of the visible components that lie in cell i alone in dimension z. */
	private int componentSize(Container parent, int z, int i, boolean minimum) {
		int max = 0;
		for (int n = 0; n < parent.getComponentCount(); n++) {
			Component comp = parent.getComponent(n);
			int[] c = constraints.get(comp);
			// Only components that start and end in cell i count; a component spanning several
			// cells does not set their size.
			if (c == null || !comp.isVisible() || c[z] != i || c[z + 2] != i) {
				continue;
			}
			Dimension d = minimum ? comp.getMinimumSize() : comp.getPreferredSize();
			max = Math.max(max, z == 0 ? d.width : d.height);
		}
		return max;
	}

	private Dimension layoutSize(Container parent, boolean minimum) {
		int[] total = new int[2];
		for (int z = 0; z < 2; z++) {
			double[] s = spec[z];
			int fixed = 0;
			int flexible = 0;
			for (int i = 0; i < s.length; i++) {
				if (s[i] >= 1.0 || s[i] == 0.0) {
					fixed += (int) (s[i] + 0.5);
				} else if (s[i] == PREFERRED || s[i] == MINIMUM) {
					fixed += componentSize(parent, z, i, s[i] == MINIMUM || minimum);
				} else {
					// Relative and fill cells ask for the largest component they hold alone, so
					// the container can show it at that size.
					flexible += componentSize(parent, z, i, minimum);
				}
			}
			total[z] = fixed + flexible;
		}
		Insets in = parent.getInsets();
		return new Dimension(total[0] + in.left + in.right, total[1] + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		// Holds the AWT tree lock while reading the children and setting their bounds, as layout
		// managers do.
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int[] w = sizes(parent, 0, parent.getWidth() - in.left - in.right, false);
			int[] h = sizes(parent, 1, parent.getHeight() - in.top - in.bottom, false);
			int[] x = offsets(w, in.left);
			int[] y = offsets(h, in.top);
			for (int n = 0; n < parent.getComponentCount(); n++) {
				Component comp = parent.getComponent(n);
				int[] c = constraints.get(comp);
				if (c == null) {
					continue;
				}
				// Indexes past the table are clamped: the start may point at the end edge and the
				// end at the last cell, and a span that ends before it starts gets zero size.
				int c1 = Math.min(c[C1], w.length), c2 = Math.min(c[C2], w.length - 1);
				int r1 = Math.min(c[R1], h.length), r2 = Math.min(c[R2], h.length - 1);
				int cellX = x[c1], cellW = Math.max(0, x[c2 + 1] - cellX);
				int cellY = y[r1], cellH = Math.max(0, y[r2 + 1] - cellY);
				Dimension pref = comp.getPreferredSize();
				int[] hx = place(c[HA], cellX, cellW, pref.width);
				int[] vy = place(c[VA], cellY, cellH, pref.height);
				comp.setBounds(hx[0], vy[0], hx[1], vy[1]);
			}
		}
	}

	private static int[] offsets(int[] size, int start) {
		// Holds one more entry than cells, so cell i runs from o[i] to o[i + 1]: sizes {100, 150}
		// from 5 give {5, 105, 255}.
		int[] o = new int[size.length + 1];
		o[0] = start;
		for (int i = 0; i < size.length; i++) {
			o[i + 1] = o[i] + size[i];
		}
		return o;
	}

	private static int[] place(int align, int pos, int cell, int pref) {
		if (align == FULL) {
			return new int[] {pos, cell};
		}
		// An aligned component keeps its preferred size, shrunk to the cell if larger. LEFT and
		// any other unknown code place it at the cell's start.
		int size = Math.min(pref, cell);
		if (align == CENTER) {
			return new int[] {pos + (cell - size) / 2, size};
		}
		if (align == RIGHT) {
			return new int[] {pos + cell - size, size};
		}
		return new int[] {pos, size};
	}

	public float getLayoutAlignmentX(Container parent) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent) {
		return 0.5f;
	}

	/**
	 * Sizes are worked out anew on every call, so there is nothing to discard.
	 */
	public void invalidateLayout(Container target) {
	}
}
