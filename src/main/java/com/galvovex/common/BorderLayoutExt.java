/*
 * Lays out any number of components per border region, stacking them inward from each edge with
 * the layout's gaps between them. Constraints live in a component-to-name map read through
 * getConstraints, and a null name counts as CENTER. layoutContainer places north and south first
 * so west and east can span the height left between them, then gives the center what remains.
 */
package com.galvovex.common;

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
 * BorderLayout扩展类，可以在BorderLayout下、用户可以自定义组件放置位置，组 件之间有空隙
 */
public class BorderLayoutExt extends BorderLayout {
	/**
	 * Keyed by component, so adding a component again replaces its location, while many components
	 * may share one location.
	 */
	private Map<Component, String> constraints = new HashMap<Component, String>();

	/**
	 * Create a BorderLayout with hvgap.
	 * @param hgap
	 *            the horizontal gap between components
	 * @param vgap
	 *            the vertical gap between components
	 */
	public BorderLayoutExt(int hgap, int vgap) {
		super(hgap, vgap);
	}

	/**
	 * Create a border layout.
	 */
	public BorderLayoutExt() {
		this(0, 0);
	}

	/**
	 * Add the component to the layout, using the specified constraint object.
	 * @param comp
	 *            the component to be added
	 * @param constraints
	 *            where/how the component is added
	 */
	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Only String constraints are accepted; any other type fails the cast with a
		// ClassCastException, and null becomes a null name placed as center.
		addLayoutComponent((String) constraints, comp);
	}

	/**
	 * @see java.awt.BorderLayout#addLayoutComponent(java.lang.String, java.awt.Component)
	 */
	@Override
	public void addLayoutComponent(String name, Component comp) {
		// Taken under the tree lock so the map is not changed while layoutContainer, which holds
		// the same lock, reads it.
		synchronized (comp.getTreeLock()) {
			constraints.put(comp, name);
		}
	}

	@Override
	public Object getConstraints(Component comp) {
		return constraints.get(comp);
	}

	/**
	 * Calculate the component's minimum size
	 * @param parent
	 *            the container
	 * @return minimum size
	 */
	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return calcSize(parent, true);
	}

	/**
	 * Calculate the component's preferred size
	 * @param parent
	 *            the container
	 * @return preferred size
	 */
	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return calcSize(parent, false);
	}

	/**
	 * Calculate the component's size
	 * @param parent
	 *            the container
	 * @param minOrPref
	 *            return minimum or preferred
	 * @return size
	 */
	private Dimension calcSize(Container parent, boolean minOrPref) {
		// Center, west and east sit in one row and add their widths, with hgap after each west or
		// east but not after center; north and south stack, each adding height plus vgap. Example
		// with hgap 10, vgap 5: center 80x30, west 40x50 and north 100x20 give width max(80+40+10,
		// 100) = 130 and height 20+5+50 = 75, before insets.
		int hgap = getHgap();
		int vgap = getVgap();

		int horCompCount = 0;
		int verCompCount = 0;

		// Initialize size
		Dimension size = new Dimension();

		// Find max height and width
		int centerWestEastMaxHei = 0;
		int northSouthMaxWid = 0;

		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++) {
			Component comp = parent.getComponent(i);
			if (comp.isVisible()) {
				String location = (String) getConstraints(comp);
				// 首选大小或者最小大小
				Dimension d = minOrPref ? comp.getMinimumSize() : comp.getPreferredSize();
				if (location == null || location.equals(BorderLayout.CENTER)) {
					horCompCount++;
					verCompCount++;
					size.width += d.width;
					centerWestEastMaxHei = Math.max(centerWestEastMaxHei, d.height);
				} else if (location.equals(BorderLayout.NORTH) || location.equals(BorderLayout.SOUTH)) {
					verCompCount++;
					size.height += d.height + vgap;
					northSouthMaxWid = Math.max(northSouthMaxWid, d.width);
				} else {
					horCompCount++;
					size.width += d.width + hgap;
					centerWestEastMaxHei = Math.max(centerWestEastMaxHei, d.height);
				}
			}
		}

		// The row must be at least as wide as the widest north or south component, and the tallest
		// row member adds to the stacked height.
		size.width = Math.max(size.width, northSouthMaxWid);
		size.height += centerWestEastMaxHei;

		// Add in the parent insets
		Insets insets = parent.getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	/**
	 * Lays out the container in the specified container.
	 * @param parent
	 *            the specified component being laid out
	 * @see java.awt.Container
	 */
	@Override
	public void layoutContainer(Container parent) {
		int hgap = getHgap();
		int vgap = getVgap();

		// Holds the tree lock so components are not added or removed mid-layout.
		synchronized (parent.getTreeLock()) {
			Insets insets = parent.getInsets();
			// These four values start at the insets and grow as components are placed, each
			// becoming the next free offset from its edge.
			int north = insets.top;
			int south = insets.bottom;
			int west = insets.left;
			int east = insets.right;
			// If several visible components are center or unconstrained, the last one in container
			// order wins and the others keep their old bounds.
			Component center = null;

			int parentWid = parent.getWidth();
			int parentHei = parent.getHeight();

			int n = parent.getComponentCount();

			// Pass 1: north and south components
			for (int i = 0; i < n; i++) {
				Component comp = parent.getComponent(i);

				if (comp.isVisible()) {
					String location = (String) getConstraints(comp);

					if (location == null || location.equals(BorderLayout.CENTER)) {
						center = comp;
					} else if (location.equals(BorderLayout.NORTH)) {
						Dimension prefd = comp.getPreferredSize();
						comp.setBounds(insets.left, north, parentWid - insets.left - insets.right, prefd.height);
						// With vgap 5, no insets and two north components 20 high, the first lands
						// at y 0, the second at y 25, and north ends at 50, so the center starts
						// one gap below the last.
						north += prefd.height + vgap;
					} else if (location.equals(BorderLayout.SOUTH)) {
						Dimension prefd = comp.getPreferredSize();
						// South components stack upward, each placed just above those already
						// placed from the bottom.
						comp.setBounds(insets.left, parentHei - south - prefd.height, parentWid - insets.left - insets.right, prefd.height);
						south += prefd.height + vgap;
					}

				}
			}

			// Pass 2: west and east components
			for (int i = 0; i < n; i++) {
				Component comp = parent.getComponent(i);

				if (comp.isVisible()) {
					String location = (String) getConstraints(comp);

					if (location != null) {
						if (location.equals(BorderLayout.WEST)) {
							Dimension prefd = comp.getPreferredSize();
							// This pass must follow the first, since west and east take their
							// vertical span from the final north and south offsets.
							comp.setBounds(west, north, prefd.width, parentHei - north - south);
							west += prefd.width + hgap;
						} else if (location.equals(BorderLayout.EAST)) {
							Dimension prefd = comp.getPreferredSize();
							// East components stack leftward from the right edge, mirroring west.
							comp.setBounds(parentWid - east - prefd.width, north, prefd.width, parentHei - north - south);
							east += prefd.width + hgap;
						}
					}
				}
			}

			// Pass 3: center takes the remaining space
			if (center != null)
				center.setBounds(west, north, parentWid - west - east, parentHei - north - south);
		}
	}

	/**
	 * 测试代码
	 * @param args
	 */
	public static void main(String[] args) {
		// 更换为系统外观
		try {
			// A failed look-and-feel switch only prints the trace; the demo continues with the
			// default.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 测试在五个位置放置多个组件，同一位置多个组件的排列
		JPanel p = new JPanel(new BorderLayoutExt(10, 5));
		// Several components per location show the stacking; plain BorderLayout keeps only the
		// last component per region.
		p.add(new JButton("Center"), BorderLayout.CENTER);
		p.add(new JButton("North-1"), BorderLayout.NORTH);
		p.add(new JButton("North-2"), BorderLayout.NORTH);
		p.add(new JButton("North-3"), BorderLayout.NORTH);
		p.add(new JButton("North-4"), BorderLayout.NORTH);
		p.add(new JButton("South-1"), BorderLayout.SOUTH);
		p.add(new JButton("South-2"), BorderLayout.SOUTH);
		p.add(new JButton("South-3"), BorderLayout.SOUTH);
		p.add(new JButton("West-1"), BorderLayout.WEST);
		p.add(new JButton("West-2"), BorderLayout.WEST);
		p.add(new JButton("East-1"), BorderLayout.EAST);
		p.add(new JButton("East-2"), BorderLayout.EAST);
		p.add(new JButton("East-3"), BorderLayout.EAST);
		p.add(new JButton("East-4"), BorderLayout.EAST);
		p.add(new JButton("East-5"), BorderLayout.EAST);

		JFrame f = new JFrame();
		f.getContentPane().add(p, BorderLayout.CENTER);
		f.pack();
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);

		// 测试将工具栏放在北边
		JToolBar toolbar1 = new JToolBar();
		JToolBar toolbar2 = new JToolBar();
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
		// Two toolbars in NORTH stack as two rows above the text area.
		f.getContentPane().setLayout(new BorderLayoutExt());
		f.getContentPane().add(toolbar1, BorderLayout.NORTH);
		f.getContentPane().add(toolbar2, BorderLayout.NORTH);
		f.getContentPane().add(new JScrollPane(new JTextArea(5, 10)), BorderLayout.CENTER);
		f.pack();
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);

		// 测试实际应用
		JPanel buttonPanel = new JPanel(new BorderLayoutExt(10, 10));
		buttonPanel.add(new JButton("Add"), BorderLayout.NORTH);
		buttonPanel.add(new JButton("Remove"), BorderLayout.NORTH);
		buttonPanel.add(new JButton("Edit"), BorderLayout.NORTH);

		f = new JFrame();
		((JComponent) f.getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The outer pane uses standard BorderLayout; only the button column to its east uses the
		// extension, stacking three buttons at the top with 10-pixel gaps.
		f.getContentPane().setLayout(new BorderLayout(10, 10));
		f.getContentPane().add(new JScrollPane(new JList()), BorderLayout.CENTER);
		f.getContentPane().add(buttonPanel, BorderLayout.EAST);
		f.pack();
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
}
