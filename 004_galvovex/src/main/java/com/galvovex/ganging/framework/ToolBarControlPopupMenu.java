/*
 * Builds a right-click menu with one checkbox per toolbar, followed by entries to lock toolbars
 * and to open customization. The menu opens on popup gestures over the toolbar container, the
 * frame's menu bar and each toolbar. Ticking a checkbox shows or hides that toolbar and all its
 * buttons, and records the states in the user "Toolbar" preferences node without flushing. Before
 * each showing, every checkbox is refreshed from the toolbar's current visibility, since
 * visibility can also change elsewhere.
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

/**
 * 工具条显示控制弹出菜单
 * 
 */
public class ToolBarControlPopupMenu extends JPopupMenu {
	private static final long					serialVersionUID	= 7751154414951006751L;
	private MultiLineToolBarPanel				toolbarContainer;
	private GangingContext						gangingContext;
	private Preferences							toolBarPreferences;
	/**
	 * Links each toolbar to its checkbox. HashMap iteration order is unspecified, but each entry
	 * is updated on its own, so the order does not matter.
	 */
	private Map<GangingToolBar, JCheckBoxMenuItem>	menuItemMap			= new HashMap<GangingToolBar, JCheckBoxMenuItem>();

	public ToolBarControlPopupMenu(MultiLineToolBarPanel toolbarContainer, GangingContext gangingContext) {
		this.toolbarContainer = toolbarContainer;
		this.gangingContext = gangingContext;
		// Uses the same node name as the customization panel, so both write to the same keys.
		toolBarPreferences = gangingContext.getServiceFactory().getPreferencesService().userRootNode().node(ToolBarControlTree.PREFERENCES_NODE);
		initComponents();
	}

	private void initComponents() {
		List<GangingToolBar> toolBars = new ArrayList<GangingToolBar>();
		for(Component component : toolbarContainer.getComponents()){
			if(component instanceof GangingToolBar){
				toolBars.add((GangingToolBar)component);
			}
		}
		// The sorted order sets the order of the checkbox items in the menu.
		Collections.sort(toolBars, GangingToolBar.GANGINGTOOLBAR_COMPARATOR);

		// A single listener instance is shared by the container, the menu bar and every toolbar.
		ToolBarMenuMouseListener mouseListener = new ToolBarMenuMouseListener();
		toolbarContainer.addMouseListener(mouseListener);
		gangingContext.getGangingFrame().getJMenuBar().addMouseListener(mouseListener);
		for(GangingToolBar toolBar : toolBars) {
			toolBar.addMouseListener(mouseListener);
			// Each checkbox starts in the toolbar's visibility state at the time the menu is
			// built.
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(toolBar.getName(), toolBar.getIcon(), toolBar.isVisible());
			item.addActionListener(new ToolBarMenuItemActionListener(toolBar, item));
			menuItemMap.put(toolBar, item);
			add(item);
		}

		JCheckBoxMenuItem lockToolbars = new JCheckBoxMenuItem(new LockToolbarsAction(toolbarContainer, gangingContext.getServiceFactory().getPreferencesService()));
		addSeparator();
		add(lockToolbars);
		addSeparator();
		add(new CustomToolBarAction(toolbarContainer, gangingContext.getServiceFactory()));
	}

	/**
	 * 更新工具条控制菜单
	 */
	protected void updateToolbarControlMenu() {
		for(GangingToolBar toolBar : menuItemMap.keySet()) {
			menuItemMap.get(toolBar).setSelected(toolBar.isVisible());
		}
	}

	class ToolBarMenuMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {
			// Press and release are both checked, so the menu opens on whichever of the two events
			// isShowPopup accepts, after the checkboxes are resynced.
			if(KeyboardUtil.isShowPopup(e)) {
				updateToolbarControlMenu();
				showControlPopupMenu(e);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if(KeyboardUtil.isShowPopup(e)) {
				updateToolbarControlMenu();
				showControlPopupMenu(e);
			}
		}

		private void showControlPopupMenu(MouseEvent e) {
			// The menu is placed at the click point relative to the component that received it,
			// which may be the container, the menu bar or a toolbar.
			ToolBarControlPopupMenu.this.show((Component) e.getSource(), e.getX(), e.getY());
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
			// The checkbox state has already flipped when this runs, so it gives the new
			// visibility.
			boolean b = boxMenuItem.isSelected();
			toolBar.setVisible(b);
			// update Preferences, not Save.
			toolBarPreferences.putBoolean(toolBar.getKey(), b);
			// Every button child follows the toolbar's new state. A button with an action is also
			// stored under the key formed by its action's simple class name followed by the hash
			// of its NAME, for example "SaveAction" plus a number.
			for(Component component : toolBar.getComponents()) {
				if(component instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) component;
					Action action =button.getAction();
					button.setVisible(b);
					if(action != null){
						String key = action.getClass().getSimpleName() + ((String)action.getValue(Action.NAME)).hashCode();
						toolBarPreferences.putBoolean(key, b);
					}
				}
			}
			// Revalidating the toolbar only on show lets its layout be rebuilt after hiding; the
			// container is always revalidated so the toolbar rows reflow.
			if(b) { // set visible true. Update ToolBar.
				toolBar.revalidate();
			}
			toolbarContainer.revalidate();
		}
	}
}
