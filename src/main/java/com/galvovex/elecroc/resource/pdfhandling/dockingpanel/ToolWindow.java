package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A window docked at one side of a DockingPanel, with a button in the side's button strip that shows
 * or minimizes it. Position, size state and size changes are fired as property changes
 * ("position", "sizeState", "size").
 */
public class ToolWindow extends JPanel {
	private static final long serialVersionUID = 1L;

	public enum SizeState {
		MINIMIZED, NORMAL
	}

	private DockingPanel dockingPanel;
	private Category<?> category;
	private ImageToggleButton toolWindowButton;
	private Position position = Position.LEFT;
	private SizeState sizeState = SizeState.MINIMIZED;
	private Dimension dockSize = new Dimension(200, 150);

	public ToolWindow(DockingPanel dockingPanel, Category<?> category) {
		super(new BorderLayout());
		this.dockingPanel = dockingPanel;
		this.category = category;
		add(category.getComponent(), BorderLayout.CENTER);
		toolWindowButton = new ImageToggleButton(category.getIcon(), category.getName());
		toolWindowButton.setToolTipText(category.getToolTip());
		toolWindowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setSizeState(toolWindowButton.isSelected() ? SizeState.NORMAL : SizeState.MINIMIZED);
			}
		});
		setPreferredSize(dockSize);
	}

	public DockingPanel getDockingPanel() {
		return dockingPanel;
	}

	public Category<?> getCategory() {
		return category;
	}

	public ImageToggleButton getToolWindowButton() {
		return toolWindowButton;
	}

	public Position getPosition() {
		return position;
	}

	public void setPosition(Position position) {
		Position old = this.position;
		this.position = position;
		toolWindowButton.setAlignmentX(position);
		firePropertyChange("position", old, position);
	}

	public SizeState getSizeState() {
		return sizeState;
	}

	public void setSizeState(SizeState sizeState) {
		SizeState old = this.sizeState;
		this.sizeState = sizeState;
		toolWindowButton.setSelected(sizeState != SizeState.MINIMIZED);
		firePropertyChange("sizeState", old, sizeState);
	}

	/** The size the window takes when docked: its width at the left or right, its height at the top or bottom. */
	@Override
	public void setSize(Dimension size) {
		Dimension old = dockSize;
		dockSize = new Dimension(size);
		setPreferredSize(dockSize);
		firePropertyChange("size", old, dockSize);
	}
}
