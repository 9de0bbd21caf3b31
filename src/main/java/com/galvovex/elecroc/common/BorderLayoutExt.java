/*
 * Extends BorderLayout so that any number of components can share a region: North and South
 * components stack vertically, West and East ones sit side by side, and one Center fills what is
 * left. Constraint strings are kept in a map of its own instead of BorderLayout's single slots,
 * and a component with no constraint counts as Center. calcSize gives the minimum and preferred
 * sizes. layoutContainer places North and South first, then West and East inside the remaining
 * band, and then the center.
 */
package com.galvovex.elecroc.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * Designed for JToolBar, this layout manager allows several components in
 * "North" or "South" (stacked in rows) and in "West" or "East" (placed side
 * by side).
 */
public class BorderLayoutExt extends BorderLayout {
	private static final long serialVersionUID = 2290393002686620424L;
	/**
	 * Maps each component to its region name; a null name means Center in both sizing and layout.
	 */
	private Map<Component, String> constraints = new HashMap<Component, String>();

	public BorderLayoutExt(int hgap, int vgap) {
		super(hgap, vgap);
	}

	public BorderLayoutExt() {
		this(0, 0);
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Constraints must be Strings such as "North"; any other type throws ClassCastException.
		addLayoutComponent((String) constraints, comp);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		synchronized (comp.getTreeLock()) {
			constraints.put(comp, name);
		}
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		synchronized (comp.getTreeLock()) {
			constraints.remove(comp);
		}
	}

	@Override
	public Object getConstraints(Component comp) {
		return constraints.get(comp);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return calcSize(parent, true);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return calcSize(parent, false);
	}

	/**
	 * Width is the sum of the Center, West and East widths, with hgap after each one except
	 * Center, or the widest North/South if that is larger. Height is the sum of the North/South
	 * heights, each followed by vgap, plus the tallest of Center, West and East. Example with hgap
	 * 10 and vgap 5, a Center of 80x30, two Norths of 100x20 and a West of 40x50: width is
	 * max(80+50, 100) = 130 and height is 2*25 + 50 = 100, before insets.
	 */
	private Dimension calcSize(Container parent, boolean minOrPref) {
		int hgap = getHgap();
		int vgap = getVgap();

		int horCompCount = 0, verCompCount = 0;
		Dimension size = new Dimension();

		// Preferred dimension of CENTER or WEST or EAST
		int centerWestEastMaxHei = 0;

		// Preferred dimension of NORTH or SOUTH
		int northSouthMaxWid = 0;

		int n = parent.getComponentCount();

		for (int i = 0; i < n; i++) {
			Component comp = parent.getComponent(i);

			if (!comp.isVisible())
				continue;

			String location = (String) getConstraints(comp);
			Dimension d = minOrPref ? comp.getMinimumSize() : comp
					.getPreferredSize();

			if (location == null || location.equals("Center")) {
				horCompCount++;
				verCompCount++;

				size.width += d.width;

				centerWestEastMaxHei = Math.max(centerWestEastMaxHei, d.height);

				continue;
			}

			if (location.equals("North") || location.equals("South")) {
				verCompCount++;
				size.height += d.height + vgap;
				northSouthMaxWid = Math.max(northSouthMaxWid, d.width);

				continue;
			}

			// Every name except Center, North and South, including unknown ones, is counted as a
			// side column here, though layoutContainer places only West and East.
			horCompCount++;
			size.width += d.width + hgap;
			centerWestEastMaxHei = Math.max(centerWestEastMaxHei, d.height);
		}

		size.width = Math.max(size.width, northSouthMaxWid);

		size.height += centerWestEastMaxHei;

		Insets insets = parent.getInsets();

		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;

		return size;
	}

	@Override
	public void layoutContainer(Container parent) {

		int hgap = getHgap();
		int vgap = getVgap();

		// Layout runs under the tree lock so the child list and bounds are not changed by another
		// thread while they are computed.
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();

			int north = insets.top;
			int south = insets.bottom;

			int west = insets.left;
			int east = insets.right;

			Component center = null;

			int parentWid = parent.getWidth();
			int parentHei = parent.getHeight();

			int n = parent.getComponentCount();
			for (int i = 0; i < n; i++) {
				Component comp = parent.getComponent(i);

				if (!comp.isVisible())
					continue;

				String location = (String) getConstraints(comp);

				// If several visible components count as Center, only the last one in child order
				// is sized at the end.
				if (location == null || location.equals("Center")) {
					center = comp;
					continue;
				}

				if (location.equals("North")) {
					Dimension prefd = comp.getPreferredSize();
					// North components stack downward in the order they were added, at the full
					// inner width, and north advances by each height plus vgap.
					comp.setBounds(insets.left, north, parentWid - insets.left
							- insets.right, prefd.height);
					north += prefd.height + vgap;
					continue;
				}

				if (location.equals("South")) {
					Dimension prefd = comp.getPreferredSize();
					// South components stack upward from the bottom inset, so the first South
					// added sits lowest.
					comp.setBounds(insets.left, parentHei - south
							- prefd.height, parentWid - insets.left
							- insets.right, prefd.height);
					south += prefd.height + vgap;
				}
			}

			// This second pass must run after every North and South is placed, because West and
			// East columns span only the band left between them.
			for (int i = 0; i < n; i++) {
				Component comp = parent.getComponent(i);

				if (!comp.isVisible())
					continue;

				String location = (String) getConstraints(comp);

				if (location == null) {
					continue;
				}

				// West columns go left to right from the left inset at their preferred widths,
				// with the first one added outermost.
				if (location.equals("West")) {
					Dimension prefd = comp.getPreferredSize();
					comp.setBounds(west, north, prefd.width, parentHei - north
							- south);
					west += prefd.width + hgap;
					continue;
				}

				// East columns mirror this from the right edge, so the first East added is
				// rightmost.
				if (location.equals("East")) {
					Dimension prefd = comp.getPreferredSize();
					comp.setBounds(parentWid - east - prefd.width, north,
							prefd.width, parentHei - north - south);
					east += prefd.width + hgap;
					continue;
				}
			}

			// The center takes whatever rectangle the four edge passes left over.
			if (center != null)
				center.setBounds(west, north, parentWid - west - east,
						parentHei - north - south);
		}
	}

	/**
	 * Opens three frames: one with several buttons in every region, one with two toolbars stacked
	 * above a text area, and one with a column of buttons as the East side of a list.
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		JPanel p = new JPanel(new BorderLayoutExt(10, 5));

		p.add(new JButton("Center"), "Center");

		p.add(new JButton("North-1"), "North");
		p.add(new JButton("North-2"), "North");
		p.add(new JButton("North-3"), "North");
		p.add(new JButton("North-4"), "North");

		p.add(new JButton("South-1"), "South");
		p.add(new JButton("South-2"), "South");
		p.add(new JButton("South-3"), "South");

		p.add(new JButton("West-1"), "West");
		p.add(new JButton("West-2"), "West");

		p.add(new JButton("East-1"), "East");
		p.add(new JButton("East-2"), "East");
		p.add(new JButton("East-3"), "East");
		p.add(new JButton("East-4"), "East");
		p.add(new JButton("East-5"), "East");

		JFrame f = new JFrame();
		f.getContentPane().add(p, "Center");
		f.pack();
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);

		JToolBar toolbar1 = new JToolBar(), toolbar2 = new JToolBar();
		toolbar1.add(new JButton("Button1-1"));
		toolbar1.add(new JButton("Button1-2"));
		toolbar1.add(new JButton("Button1-3"));
		toolbar1.add(new JButton("Button1-4"));
		toolbar1.add(new JButton("Button1-5"));

		toolbar2.add(new JButton("Button2-1"));
		toolbar2.add(new JButton("Button2-2"));
		toolbar2.add(new JButton("Button2-3"));
		toolbar2.add(new JButton("Button2-4"));

		f = new JFrame();
		f.getContentPane().setLayout(new BorderLayoutExt());
		f.getContentPane().add(toolbar1, "North");
		f.getContentPane().add(toolbar2, "North");
		f.getContentPane()
				.add(new JScrollPane(new JTextArea(5, 10)), "Center");
		f.pack();
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);

		JPanel buttonPanel = new JPanel(new BorderLayoutExt(10, 10));
		buttonPanel.add(new JButton("Add"), "North");
		buttonPanel.add(new JButton("Remove"), "North");
		buttonPanel.add(new JButton("Edit"), "North");

		f = new JFrame();
		((JComponent) f.getContentPane()).setBorder(BorderFactory
				.createEmptyBorder(10, 10, 10, 10));
		f.getContentPane().setLayout(new BorderLayout(10, 10));
		f.getContentPane().add(new JScrollPane(new JList()), "Center");
		f.getContentPane().add(buttonPanel, "East");
		f.pack();
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
