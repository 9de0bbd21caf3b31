/*
 * Swing panel that shows at most one dockable view in its center, driven by a vertical tool bar
 * with one toggle button per added dockable. Each button's inner DockAction calls show or hide
 * depending on the button's new state. show swaps out the current view and restores the enclosing
 * split pane's divider. hide collapses the divider and hides the pane once nothing is left in it.
 * buttonDockableMap links buttons to dockables, and both show and hide rewrite button selection
 * from it.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.common.CustomFocusTraversalPolicy;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A panel that shows one docked view at a time, with toggle buttons to
 * switch between the dockables.
 */
public class DockPane extends JPanel {

	private static final long serialVersionUID = 8727767814531616371L;
	/** Tool bar containing the buttons. */
	private JToolBar buttonBar;
	/** Map from buttons to dockables. */
	protected Map<JToggleButton, Dockable> buttonDockableMap = new LinkedHashMap<JToggleButton, Dockable>();
	/**
	 * Divider position saved by hide before it collapses the split pane. The initial -1 means
	 * nothing has been saved, so show leaves the divider alone until a hide has happened.
	 */
	private int lastDividerLocation = -1;

	/**
	 * Constructs a dock pane with a vertical, non-floatable button bar.
	 */
	public DockPane() {
		super(new BorderLayout());
		buttonBar = new JToolBar(SwingConstants.VERTICAL);
		buttonBar.setFloatable(false);
		buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
	}

	/**
	 * Returns the tool bar holding the buttons for the docks.
	 * 
	 * @return the button bar component
	 */
	public Component getButtonBar() {
		return buttonBar;
	}

	// //////////////////////////////////////////////////////////////////////////
	// Maintaining state
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Adds the specified dockable area to this pane.
	 * 
	 * @param dockable
	 *            the dockable
	 */
	public void addDockable(Dockable dockable) {
		JToggleButton viewBtn = new JToggleButton(new DockAction(dockable));
		viewBtn.putClientProperty("ActionIcon", dockable.getViewIcon());
		viewBtn.putClientProperty("ActionName", dockable.getViewName());
		viewBtn.setIconTextGap(2);
		viewBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		viewBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		// The Page view's button gets the top style and all others the center style; the name
		// comparison ignores case.
		if (dockable.getViewName().equalsIgnoreCase(ViewTypeEnum.Page.getName())) { 
			UIUtil.setCustomStyle(viewBtn, "DockToggleButtonTopStyle");
		} else {
			UIUtil.setCustomStyle(viewBtn, "DockToggleButtonCenterStyle");
		}
		buttonBar.add(viewBtn);

		// LinkedHashMap keeps buttons in insertion order, and that order is what
		// customFocusTraversalPolicy passes on.
		buttonDockableMap.put(viewBtn, dockable);
	}

	public void addSeparator() {
		buttonBar.add(Box.createVerticalStrut(5));
	}

	/**
	 * Shows the specified dockable area.
	 * 
	 * @param dockable
	 *            the dockable
	 */
	public void show(Dockable dockable) {
		// Returns early when the view is already inside this pane, so showing it again neither
		// rebuilds the layout nor touches the divider.
		if (isAncestorOf(dockable.getViewComponent()))
			return;

		// Removes every child except the button bar, so at most one view is shown at a time.
		for (Component c : getComponents()) {
			if (c != buttonBar)
				remove(c);
		}
		add(dockable.getViewComponent(), BorderLayout.CENTER);

		// Undoes the setVisible(false) that hide applies when the pane empties.
		setVisible(true);
		JSplitPane splitPane = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
		// The divider is restored only when hide has saved a positive location, and size 5
		// reverses the size 0 set by hide. For example, if hide saved 240, the next show puts the
		// divider back at 240.
		if (splitPane != null && lastDividerLocation > 0) {
			splitPane.setDividerSize(5);
			splitPane.setDividerLocation(lastDividerLocation);
		}

		revalidate();
		repaint();

		// Update selection state.
		for (Map.Entry<JToggleButton, Dockable> entry : buttonDockableMap.entrySet()) {
			JToggleButton btn = entry.getKey();
			btn.setSelected(dockable == entry.getValue());
		}
	}

	/**
	 * Hides the specified dockable area.
	 * 
	 * @param dockable
	 *            the dockable
	 */
	public void hide(Dockable dockable) {
		for (Component c : getComponents()) {
			if (c == dockable.getViewComponent())
				remove(c);
		}
		// The pane collapses only when no child remains, and the divider location is saved first
		// so show can restore it.
		if (getComponentCount() == 0) {
			JSplitPane splitPane = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
			if (splitPane != null) {
				lastDividerLocation = splitPane.getDividerLocation();
				splitPane.setDividerSize(0);
			}
			setVisible(false);
		}
		revalidate();
		repaint();

		// Update selection state.
		for (Map.Entry<JToggleButton, Dockable> entry : buttonDockableMap.entrySet()) {
			if (entry.getValue() == dockable) {
				JToggleButton btn = entry.getKey();
				btn.setSelected(false);
			}
		}
	}

	protected Icon getDockIcon(ViewTypeEnum viewType) {
		return viewType.getIcon();
	}

	/**
	 * Makes the button bar its own focus cycle root and gives the policy the buttons in insertion
	 * order.
	 */
	protected void customFocusTraversalPolicy() {
		buttonBar.setFocusCycleRoot(true);
		buttonBar.setFocusTraversalPolicy(new CustomFocusTraversalPolicy(buttonDockableMap.keySet()));
	}

	// //////////////////////////////////////////////////////////////////////////
	// Dock action.
	// //////////////////////////////////////////////////////////////////////////

	class DockAction extends AbstractAction {

		private static final long serialVersionUID = -3227274063611640822L;

		private Dockable dockable;

		public DockAction(Dockable dockable) {
			this.dockable = dockable;
			// Only an icon is set on the action, so the button carries no action text.
			putValue(Action.SMALL_ICON, getDockIcon(dockable.getViewType()));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// A JToggleButton flips its selected state before it fires, so a now-selected button
			// means show and a now-cleared one means hide.
			for (Iterator<Map.Entry<JToggleButton, Dockable>> it = buttonDockableMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry<JToggleButton, Dockable> temp = it.next();
				Dockable dockable = temp.getValue();
				// Matches by identity and stops at the first button bound to this dockable.
				if (dockable != null && dockable == this.dockable) {
					JToggleButton btn = temp.getKey();
					if (btn.isSelected()) {
						show(dockable);
					} else {
						hide(dockable);
					}
					break;
				}
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// main
	// //////////////////////////////////////////////////////////////////////////
	
	public static void main(String[] args) {
		// Demo: four test dockables on the left of a split pane, so the show, hide and divider
		// behaviour can be tried by hand.
		DockPane dockPane = new DockPane();
		dockPane.addDockable(new TestDockable("Page"));
		dockPane.addDockable(new TestDockable("Surface"));
		dockPane.addDockable(new TestDockable("Template"));
		dockPane.addDockable(new TestDockable("Mark"));
		JSplitPane sp = new JSplitPane();
		sp.setLeftComponent(dockPane);
		sp.setRightComponent(new JPanel());
		JFrame f = new JFrame();
		f.getContentPane().add(sp, BorderLayout.CENTER);
		f.setSize(800, 600);
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
	
}
