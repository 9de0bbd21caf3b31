/*
 * Hosts a center component surrounded by four docked sides, each made of a button strip and a
 * content panel, and lays them out with DockingPanelLayout. Tool windows are kept in one master
 * list plus one list per side. addToolWindow files each window and puts its button on its side.
 * Property listeners then keep the side lists in step when a window's position, size state or size
 * changes. rebuildDockedComponent refills a side's strip and content panel from its list, and the
 * listeners follow each list change with a rebuild of the affected sides. The four-slot panel
 * arrays share the index order given by indexForPosition.
 */
package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 停靠面板
 */
public class DockingPanel extends JPanel {
	
	private static final long serialVersionUID = 3134184770110181866L;
	/**
	 * Holds every tool window added since the last clear; the position listener uses it to ignore
	 * windows dropped by clearToolWindows, whose listeners stay attached.
	 */
	private List<ToolWindow> toolWindows = new ArrayList<ToolWindow>();
	/**
	 * Per-side lists filled from each window's position; their order is the order in which
	 * rebuildDockedComponent re-adds buttons and content.
	 */
	private List<ToolWindow> toolWindowsAtTop = new ArrayList<ToolWindow>();
	private List<ToolWindow> toolWindowsAtBottom = new ArrayList<ToolWindow>();
	private List<ToolWindow> toolWindowsAtLeft = new ArrayList<ToolWindow>();
	private List<ToolWindow> toolWindowsAtRight = new ArrayList<ToolWindow>();
	private JComponent centerComponent = new JPanel();
	/**
	 * Both arrays are indexed through indexForPosition: 0 TOP, 1 BOTTOM, 2 LEFT, 3 RIGHT, matching
	 * the order the constructor fills them.
	 */
	private DockingButtonPanel buttonPanels[] = new DockingButtonPanel[4];
	private DockingContentPanel contentPanels[] = new DockingContentPanel[4];
	
	public DockingPanel() {
		this.setLayout(new DockingPanelLayout());
		this.buttonPanels[0] = new DockingButtonPanel(Position.TOP);
		this.buttonPanels[1] = new DockingButtonPanel(Position.BOTTOM);
		this.buttonPanels[2] = new DockingButtonPanel(Position.LEFT);
		this.buttonPanels[3] = new DockingButtonPanel(Position.RIGHT);
		this.contentPanels[0] = new DockingContentPanel(Position.TOP, Direction.HORIZONTAL, this);
		this.contentPanels[1] = new DockingContentPanel(Position.BOTTOM, Direction.HORIZONTAL, this);
		this.contentPanels[2] = new DockingContentPanel(Position.LEFT, Direction.VERTICAL, this);
		this.contentPanels[3] = new DockingContentPanel(Position.RIGHT, Direction.VERTICAL, this);
		// Only the button strips join the container here; the content panels are added when a tool
		// window is added.
		for (JPanel buttonPanel : this.buttonPanels) {
			this.add(buttonPanel);
		}
		return;
	}
	
	/**
	 * Empties every list, then rebuilds all four sides so their buttons and content disappear too.
	 */
	public void clearToolWindows() {
		this.toolWindows.clear();
		this.toolWindowsAtTop.clear();
		this.toolWindowsAtBottom.clear();
		this.toolWindowsAtLeft.clear();
		this.toolWindowsAtRight.clear();
		this.rebuildDockedComponent(Position.TOP);
		this.rebuildDockedComponent(Position.BOTTOM);
		this.rebuildDockedComponent(Position.LEFT);
		this.rebuildDockedComponent(Position.RIGHT);
		return;
	}
	
	public void addToolWindow(final ToolWindow toolWindow) {
		this.toolWindows.add(toolWindow);
		this.toolWindowsAtPosition(toolWindow.getPosition()).add(toolWindow);
		// The button goes straight into its side strip without a rebuild; the window itself enters
		// the content panel at the next rebuild of that side.
		this.buttonPanels[this.indexForPosition(toolWindow.getPosition())].add(toolWindow.getToolWindowButton());
		// In Swing, adding a component already in this container removes and re-adds it, so
		// repeated calls keep one copy of each content panel.
		for (DockingContentPanel sidePanel : this.contentPanels) {
			this.add(sidePanel);
		}
		toolWindow.addPropertyChangeListener("position", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				final ToolWindow toolWindow = (ToolWindow) evt.getSource();
				if (!DockingPanel.this.toolWindows.contains(toolWindow)) {
					return;
				}
				final Position positionOld = (Position) evt.getOldValue();
				final Position positionNew = (Position) evt.getNewValue();
				// The window is removed from every side list, then filed under its current
				// position. Both the old and the new side are rebuilt so its button and content
				// move. For example, moving from LEFT to RIGHT rebuilds LEFT without it and RIGHT
				// with it appended last.
				DockingPanel.this.toolWindowsAtTop.remove(toolWindow);
				DockingPanel.this.toolWindowsAtBottom.remove(toolWindow);
				DockingPanel.this.toolWindowsAtLeft.remove(toolWindow);
				DockingPanel.this.toolWindowsAtRight.remove(toolWindow);
				DockingPanel.this.toolWindowsAtPosition(toolWindow.getPosition()).add(toolWindow);
				DockingPanel.this.rebuildDockedComponent(positionOld);
				DockingPanel.this.rebuildDockedComponent(positionNew);
				return;
			}
		});
		toolWindow.addPropertyChangeListener("sizeState", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				final ToolWindow toolWindow = (ToolWindow) evt.getSource();
				// A size-state change only affects the window's own side: on rebuild a MINIMIZED
				// window keeps its button but gets no slot in the content panel.
				DockingPanel.this.rebuildDockedComponent(toolWindow.getPosition());
				return;
			}
		});
		toolWindow.addPropertyChangeListener("size", new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				// A size change alters no list, so re-laying out is enough for the layout to pick
				// up the new extent.
				DockingPanel.this.revalidate();
				DockingPanel.this.repaint();
				return;
			}
		});
		return;
	}
	
	public JComponent getCenterComponent() {
		return this.centerComponent;
	}
	
	public void setCenterComponent(final JComponent centerComponent) {
		// The old component is taken out before the new one goes in, so one center component at a
		// time sits in the container.
		this.remove(this.centerComponent);
		this.centerComponent = centerComponent;
		this.add(centerComponent);
		this.revalidate();
		this.repaint();
		return;
	}
	
	/**
	 * Gives the largest extent a side's content may take: the panel's height or width minus both
	 * button strips on that axis and the opposite side's content panel. For TOP with height 600,
	 * strips of 20 and 20 and a bottom content of 150, the result is 600 - 190 = 410. The values
	 * come from current component sizes, so they depend on the last layout.
	 */
	public int getMaxSize(final Position position) {
		switch (position) {
			case TOP: {
				return this.getHeight()
						- (this.buttonPanels[0].getHeight() + this.buttonPanels[1].getHeight() + this.contentPanels[1]
								.getHeight());
			}
			case BOTTOM: {
				return this.getHeight()
						- (this.buttonPanels[0].getHeight() + this.buttonPanels[1].getHeight() + this.contentPanels[0]
								.getHeight());
			}
			case LEFT: {
				return this.getWidth()
						- (this.buttonPanels[2].getWidth() + this.buttonPanels[3].getWidth() + this.contentPanels[3]
								.getWidth());
			}
			case RIGHT: {
				return this.getWidth()
						- (this.buttonPanels[2].getWidth() + this.buttonPanels[3].getWidth() + this.contentPanels[2]
								.getWidth());
			}
		}
		// Reached only if no case matches; a null position throws before the switch.
		return 100;
	}
	
	public void setContentPanelDirection(final Position position, final Direction direction) {
		this.contentPanels[this.indexForPosition(position)].setDirection(direction);
		return;
	}
	
	public Direction getContentPanelDirection(final Position position) {
		return this.contentPanels[this.indexForPosition(position)].getDirection();
	}
	
	public int getToolWindowCountForSide(final Position position) {
		return this.toolWindowsAtPosition(position).size();
	}
	
	/**
	 * Maps a side to its slot in buttonPanels and contentPanels and must stay in step with the
	 * constructor's fill order.
	 */
	private int indexForPosition(final Position position) {
		switch (position) {
			case TOP: {
				return 0;
			}
			case BOTTOM: {
				return 1;
			}
			case LEFT: {
				return 2;
			}
			case RIGHT: {
				return 3;
			}
		}
		return 0;
	}
	
	private List<ToolWindow> toolWindowsAtPosition(final Position position) {
		switch (position) {
			case TOP: {
				return this.toolWindowsAtTop;
			}
			case BOTTOM: {
				return this.toolWindowsAtBottom;
			}
			case LEFT: {
				return this.toolWindowsAtLeft;
			}
			case RIGHT: {
				return this.toolWindowsAtRight;
			}
		}
		return this.toolWindowsAtTop;
	}
	
	private void rebuildDockedComponent(final Position position) {
		// Rebuilds from scratch: it empties the strip and the content panel, then walks the side
		// list in order, re-adding every button and, for windows not MINIMIZED, the window itself.
		final JPanel buttonBorder = this.buttonPanels[this.indexForPosition(position)];
		buttonBorder.removeAll();
		this.contentPanels[this.indexForPosition(position)].clearToolWindows();
		final List<ToolWindow> toolWindowList = this.toolWindowsAtPosition(position);
		for (ToolWindow toolWindow : toolWindowList) {
			buttonBorder.add(toolWindow.getToolWindowButton());
			if (toolWindow.getSizeState() != ToolWindow.SizeState.MINIMIZED) {
				this.contentPanels[this.indexForPosition(position)].add(toolWindow);
			}
		}
		// Revalidate and repaint so the layout reflects the new children.
		this.revalidate();
		this.repaint();
		return;
	}
	
	/**
	 * 获取不同方向上的buttonpanel
	 * 
	 * @return buttonpanel
	 */
	public DockingButtonPanel[] getButtonPanels() {
		// Both getters return the arrays in indexForPosition order.
		return buttonPanels;
	}

	/**
	 * 获取不同方向上的contentPanels
	 * 
	 * @return contentPanels
	 */
	public DockingContentPanel[] getContentPanels() {
		return contentPanels;
	}

}
