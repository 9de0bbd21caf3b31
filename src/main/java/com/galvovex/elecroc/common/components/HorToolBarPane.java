/*
 * A transparent horizontal strip that lays out components left to right and gives each added
 * button a toolbar style with a fixed gap before it.
 */
package com.galvovex.elecroc.common.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

public class HorToolBarPane extends JPanel {
	private static final long serialVersionUID = 8331364389412925358L;
	protected int height = 20;
	protected int gap = 12;
	protected Color titleColor = new Color(132, 171, 212);
	protected Color titleColorHightlight = new Color(194, 229, 248);

	public HorToolBarPane() {
		super(true);
		setOpaque(false);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	}

	public void setHeight(int h) {
		height = h;
	}

	public void setGap(int h) {
		gap = h;
	}

	public void addSeparator() {
		JToolBar.Separator s = new JToolBar.Separator();
		s.setOrientation(JSeparator.VERTICAL);
		add(s);
	}

	/**
	 * Every add routes here. For a button, a strut of the current gap is added first, so setGap
	 * affects only buttons added later. The strut is not a button, so when it re-enters this
	 * method nothing more is added.
	 */
	protected void addImpl(Component comp, Object constraints, int index) {
		if (comp instanceof AbstractButton) {
			AbstractButton button = (AbstractButton) comp;
			// Alignment 1.0 lines buttons up along their bottom edges.
			button.setAlignmentY(1.0f);
			button.setOpaque(false);
			button.setContentAreaFilled(false);
			button.putClientProperty("JToolBar.isToolbarButton", Boolean.TRUE);
			super.add(Box.createHorizontalStrut(gap));
		}
		super.addImpl(comp, constraints, index);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

	}
}
