package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

/** The area at one side of a DockingPanel holding the shown tool windows of that side, side by side or stacked. */
public class DockingContentPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private Position position;
	private Direction direction;
	private DockingPanel dockingPanel;

	public DockingContentPanel(Position position, Direction direction, DockingPanel dockingPanel) {
		this.position = position;
		this.dockingPanel = dockingPanel;
		setDirection(direction);
	}

	public Position getPosition() {
		return position;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
		setLayout(direction == Direction.HORIZONTAL ? new GridLayout(1, 0, 2, 0) : new GridLayout(0, 1, 0, 2));
		revalidate();
	}

	public void clearToolWindows() {
		removeAll();
	}

	/** As wide (left, right) or high (top, bottom) as its largest tool window wants, within what the docking panel leaves. */
	@Override
	public Dimension getPreferredSize() {
		int extent = 0;
		for (Component c : getComponents()) {
			Dimension d = c.getPreferredSize();
			extent = Math.max(extent, position == Position.LEFT || position == Position.RIGHT ? d.width : d.height);
		}
		if (dockingPanel.getWidth() > 0)
			extent = Math.min(extent, Math.max(0, dockingPanel.getMaxSize(position)));
		return position == Position.LEFT || position == Position.RIGHT ? new Dimension(extent, 0) : new Dimension(0, extent);
	}
}
