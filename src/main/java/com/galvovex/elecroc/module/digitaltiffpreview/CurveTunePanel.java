/*
 * Lays out the dot gain correction controls that CurveTuneFactory builds and passes the info file
 * path and the enabled state on to them. The constructor only places components it gets from the
 * factory getters, and setEnabled reaches those same components again through the same getters.
 */
package com.galvovex.elecroc.module.digitaltiffpreview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The dot gain correction pane of the digital preview: the curve, its control nodes, the colour
 * to correct, the saved curves and the OK / refresh / cancel buttons, all made by the factory.
 */
public class CurveTunePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept so that setInfoFilePath and setEnabled can reach the factory's components after
	 * construction.
	 */
	private CurveTuneFactory factory;

	public CurveTunePanel(CurveTuneFactory factory) {
		super(new BorderLayout(5, 5));
		this.factory = factory;
		setOpaque(false);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		top.setOpaque(false);
		top.add(factory.getCmykComboBox());
		top.add(factory.getAllSameCheckBox());

		JPanel loadPane = factory.getLoadCurvePane();
		// The fixed width of 270 matches the node list's scroll pane, so the saved-curves pane
		// lines up with it.
		loadPane.setPreferredSize(new Dimension(270, 40));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
		buttons.setOpaque(false);
		buttons.add(factory.getRefreshButton());
		buttons.add(factory.getOkButton());
		buttons.add(factory.getCancelButton());

		JPanel bottom = new JPanel(new BorderLayout());
		bottom.setOpaque(false);
		bottom.add(loadPane, BorderLayout.NORTH);
		bottom.add(buttons, BorderLayout.SOUTH);

		// The node panel is wrapped in a scroll pane fixed at 270 by 160, so a long node list
		// scrolls instead of making the pane taller.
		JScrollPane nodeScroll = new JScrollPane(factory.getControlNodePanel());
		nodeScroll.setPreferredSize(new Dimension(270, 160));

		add(top, BorderLayout.NORTH);
		// The curve sits on the west side at its own preferred size, and the node list takes the
		// remaining centre space.
		add(factory.getDrawCurvePanel(), BorderLayout.WEST);
		add(nodeScroll, BorderLayout.CENTER);
		add(bottom, BorderLayout.SOUTH);
	}

	public void setInfoFilePath(String path) {
		factory.setInfoFilePath(path);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The factory is told first, and then each component is set directly.
		factory.setEnabled(enabled);
		factory.getDrawCurvePanel().setEnabled(enabled);
		factory.getControlNodePanel().setEnabled(enabled);
		// The colour box is enabled only when the panel is enabled and the all-same box is not
		// ticked; for example, enabled true with all-same ticked leaves it disabled.
		factory.getCmykComboBox().setEnabled(enabled && !factory.getAllSameCheckBox().isSelected());
		factory.getAllSameCheckBox().setEnabled(enabled);
		factory.getOkButton().setEnabled(enabled);
		factory.getRefreshButton().setEnabled(enabled);
		factory.getCancelButton().setEnabled(enabled);
	}
}
