/*
 * Context menu listing every toolbar in a container as a check item, plus lock and customise
 * entries. The same mouse listener is attached to the container, the frame's menu bar and each
 * toolbar, so right-clicking any of them opens the menu at the click point. Check marks are
 * refreshed from the toolbars' visibility just before each showing. Toggling an item shows or
 * hides the toolbar and all its buttons, and saves each flag under the "Toolbar" preferences node.
 */
package com.galvovex.ganging.framework;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.MultiLineToolBarPanel;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.ganging.actions.CustomToolBarAction;
import com.galvovex.ganging.actions.LockToolbarsAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class ToolBarControlPopupMenu extends JPopupMenu {
	private static final long serialVersionUID = 7751154414951006751L;
	private MultiLineToolBarPanel toolbarContainer;
	private GangingContext gangingContext;
	private Preferences toolBarPreferences;
	/**
	 * Lets updateToolbarControlMenu find the check item that belongs to each toolbar.
	 */
	private Map<GangingToolBar, JCheckBoxMenuItem> menuItemMap;

	public ToolBarControlPopupMenu(MultiLineToolBarPanel toolbarContainer, GangingContext gangingContext) {
		this.menuItemMap = new HashMap<GangingToolBar, JCheckBoxMenuItem>();
		this.toolbarContainer = toolbarContainer;
		this.gangingContext = gangingContext;
		this.toolBarPreferences = gangingContext.getServiceFactory().getPreferencesService().userRootNode()
				.node(ToolBarControlTree.PREFERENCES_NODE);
		initComponents();
	}

	private void initComponents() {
		List<GangingToolBar> toolBars = new ArrayList<GangingToolBar>();
		for (Component component : toolbarContainer.getComponents()) {
			if (component instanceof GangingToolBar) {
				toolBars.add((GangingToolBar) component);
			}
		}

		// The same comparator as the control panel, so both list toolbars in the same order.
		Collections.sort(toolBars, GangingToolBar.GANGINGTOOLBAR_COMPARATOR);

		ToolBarMenuMouseListener mouseListener = new ToolBarMenuMouseListener();
		toolbarContainer.addMouseListener(mouseListener);
		gangingContext.getGangingFrame().getJMenuBar().addMouseListener(mouseListener);
		for (JToolBar toolBar : toolBars) {
			GangingToolBar tool = (GangingToolBar) toolBar;
			tool.addMouseListener(mouseListener);

			JCheckBoxMenuItem item = new JCheckBoxMenuItem(tool.getName(), tool.getIcon(), tool.isVisible());
			item.addActionListener(new ToolBarMenuItemActionListener(tool, item));

			menuItemMap.put(tool, item);
			this.add(item);
		}

		// The lock and customise entries are kept apart from the toolbar items by separators.
		JCheckBoxMenuItem lockToolbars = new JCheckBoxMenuItem(new LockToolbarsAction(toolbarContainer, gangingContext.getServiceFactory().getPreferencesService()));
		addSeparator();
		this.add(lockToolbars);
		addSeparator();
		this.add(new CustomToolBarAction(toolbarContainer, gangingContext.getServiceFactory()));
		
	}

	/**
	 * Visibility can change outside this menu, for example through the control panel, so the check
	 * marks are re-read rather than trusted.
	 */
	protected void updateToolbarControlMenu() {
		for (GangingToolBar toolBar : menuItemMap.keySet()) {
			menuItemMap.get(toolBar).setSelected(toolBar.isVisible());
		}
	}

	class ToolBarMenuMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// Both press and release are tested, so the menu opens on whichever of the two events
			// isShowPopup accepts.
			if (KeyboardUtil.isShowPopup(e)) {
				updateToolbarControlMenu();
				showControlPopupMenu(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if (KeyboardUtil.isShowPopup(e)) {
				updateToolbarControlMenu();
				showControlPopupMenu(e);
			}
		}

		private void showControlPopupMenu(MouseEvent e) {
			show((Component) e.getSource(), e.getX(), e.getY());
		}
	}

	class ToolBarMenuItemActionListener implements ActionListener {
		private GangingToolBar toolBar;
		private JCheckBoxMenuItem boxMenuItem;

		public ToolBarMenuItemActionListener(GangingToolBar toolBar, JCheckBoxMenuItem boxMenuItem) {
			this.toolBar = toolBar;
			this.boxMenuItem = boxMenuItem;
		}

		@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
			// By the time this listener runs, the item's selected state has already been toggled,
			// so it gives the new visibility.
			boolean b = boxMenuItem.isSelected();
			toolBar.setVisible(b);
			toolBarPreferences.putBoolean(toolBar.getKey(), b);
			for (Component component : toolBar.getComponents()) {
				if (component instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) component;
					Action action = button.getAction();
					// Every button follows the toolbar, so showing a toolbar again also shows
					// buttons that were hidden individually before.
					button.setVisible(b);
					if (action != null) {
						// Button keys join the action's simple class name with the decimal hash of
						// its NAME; for example, a hash of 42 on OpenAction gives "OpenAction42".
						// Buttons without an action change visibility but store no preference.
						String key = action.getClass().getSimpleName() + ((String) action.getValue(Action.NAME)).hashCode();
						toolBarPreferences.putBoolean(key, b);
					}
				}
			}
			if (b) {
				toolBar.revalidate();
			}
			// The container is revalidated so that toolbar rows reflow around the shown or hidden
			// bar.
			toolbarContainer.revalidate();
		}
	}
}
