/*
 * Extends JTabbedPane so every tab added through insertTab gets its icon wrapped in a
 * CloseTabIcon. Tabs close by a single click inside that icon, a double click on the tab, a
 * keyboard accelerator, or a three-item right-click menu. Every close path goes through closeTabAt
 * and then removeTabAt, which tells registered TabCloseEventListener objects once the tab is gone.
 * The pane listens to its own mouse events to recolor the close icon under the pointer.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Tab可以关闭的组件
 * 
 */
public class JCloseableTabbedPane extends JTabbedPane implements MouseListener, MouseMotionListener {
	private static final long serialVersionUID = -8671925466444832743L;
	/**
	 * 关闭标签的类型
	 */
	private enum CloseType {
		/**
		 * Each constant carries the menu text key that its CloseAction uses as both action name
		 * and tooltip.
		 */
		CURRENTLY(R.COMMAND_CLOSE), OTHERS(R.COMMAND_CLOSEOTHER), ALL(R.COMMAND_CLOSEALL);
		
		private String name;

		private CloseType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
	
	/**
	 * Holds only TabCloseEventListener entries, added and removed through the public listener
	 * methods and read back by fireCloseTab.
	 */
	private EventListenerList listenerList = new EventListenerList();
	/**
	 * createPopupMenu, called from the constructor, replaces the instance built here with a new
	 * menu.
	 */
	protected JPopupMenu popupMenu = new JPopupMenu();//右键菜单
	/**
	 * These actions are kept as fields so updateMenuState can enable or disable the same objects
	 * the popup menu holds.
	 */
	private CloseAction closeSelectedAction;
	private CloseAction closeOthersAction;
	private CloseAction closeAllAction;
	
	public JCloseableTabbedPane() {
		super();
		// Builds the three menu actions that updateMenuState toggles before each popup is shown.
		createPopupMenu();
		addMouseListener(this);
		addMouseMotionListener(this);
		// Registers a separate CURRENTLY action for the keyboard accelerator; it is a different
		// object from the menu item, so updateMenuState does not enable or disable it.
		addAcceleratedCloseListener(this);
	}

	/**
	 * 添加Tab带有关闭按钮标签页
	 */
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		// JTabbedPane.addTab delegates here, so wrapping the icon at this single point is what
		// lets the mouse handlers cast every tab icon to CloseTabIcon.
		super.insertTab(title, new CloseTabIcon(icon), component, tip, index);
	}

	/**
	 * 重写移除标签页的方法，在移除标签页之后，发出关闭标签的关闭动作
	 */
	@Override
	public void removeTabAt(int index) {
		// The component must be read before removal, because afterwards the index points at the
		// next tab or is out of range. The event carries the index the tab had before it was
		// removed.
		Component component = getComponentAt(index);
		super.removeTabAt(index);
		fireCloseTab(new TabCloseEvent(this, component, index));
	}

	/**
	 * Shared entry point for the mouse, menu and accelerator close paths, so a subclass can
	 * override it to confirm or veto a close while removeTabAt still fires the event.
	 */
	protected void closeTabAt(int index) {
		removeTabAt(index);
	}

	/** 添加加速键，关闭当前的标签页 */
	private void addAcceleratedCloseListener(final JCloseableTabbedPane tabbedPane) {
		Action closeTabAction = new CloseAction(CloseType.CURRENTLY);
		// 设置动作的ActionCommandKey
		closeTabAction.putValue(Action.ACTION_COMMAND_KEY, "ganging.workspace.close");
		UIUtil.installAccelerator(closeTabAction);
		UIUtil.registerKeyboardAction(tabbedPane, closeTabAction);
	}

	// 提供tab关闭事件
	private void fireCloseTab(TabCloseEvent e) {
		// Listeners run synchronously after the tab has already been removed, so none of them can
		// stop the close.
		for (TabCloseEventListener listener : listenerList.getListeners(TabCloseEventListener.class)) {
			listener.closeTab(e);
		}
	}

	public void addTabCloseEventListener(TabCloseEventListener listener) {
		listenerList.add(TabCloseEventListener.class, listener);
	}

	public void removeTabCloseEventListener(TabCloseEventListener listener) {
		listenerList.remove(TabCloseEventListener.class, listener);
	}

	@ImplementsInterface
	public void mousePressed(MouseEvent e) {
		// A double left click anywhere on a tab closes it, not just on the icon; tabForCoordinate
		// returns -1 off the tabs, and that case is ignored.
		if (UIUtil.isDblclickLeftMouseButton(e)) {
			int tabNumber = getUI().tabForCoordinate(this, e.getX(), e.getY());
			if (tabNumber >= 0) {
				closeTabAt(tabNumber);
			}
		}
	}

	@ImplementsInterface
	public void mouseMoved(MouseEvent e) {
		// 获得鼠标移动到哪个标签上
		int tabNumber = getUI().tabForCoordinate(this, e.getX(), e.getY());
		// When the pointer is over no tab, every icon is reset to the default color, and repaint
		// runs at most once and only if some icon actually changed.
		if (tabNumber < 0) {// 没有移动到任何一个标签上
			boolean isRepaint = false;
			// 鼠标没有停留到任何Tab上，则所有Tab的Icon都恢复为默认颜色
			for (int i = 0, n = getTabCount(); i < n; i++) {
				CloseTabIcon icon = (CloseTabIcon) getIconAt(i);
				if (icon.getColor() != CloseTabIcon.DEFAULTMODE_COLOR) {
					icon.setColor(CloseTabIcon.DEFAULTMODE_COLOR);
					isRepaint = true;
				}
			}
			if (isRepaint) {
				repaint();
			}
			return;
		}
		// tabNumber >= 0
		CloseTabIcon icon = (CloseTabIcon) getIconAt(tabNumber);
		// Only the hovered tab's icon changes here. It is highlighted while the pointer is inside
		// its bounds and reverts when the pointer moves elsewhere on the same tab.
		Rectangle rect = icon.getBounds();
		if (rect.contains(e.getX(), e.getY())) {
			if (icon.getColor() != CloseTabIcon.CLOSE_COLOR) {
				icon.setColor(CloseTabIcon.CLOSE_COLOR);
				repaint();
			}
		} else {
			if (icon.getColor() != CloseTabIcon.DEFAULTMODE_COLOR) {
				icon.setColor(CloseTabIcon.DEFAULTMODE_COLOR);
				repaint();
			}
		}
	}

	@ImplementsInterface
	public void mouseClicked(MouseEvent e) {
		// The popup check comes first, so a menu trigger is never handled as a close click.
		if (KeyboardUtil.isShowPopup(e)) {
			updateMenuState();
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		} else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
			int tabNumber = getUI().tabForCoordinate(this, e.getX(), e.getY());
			if (tabNumber >= 0) {
				// A single left click closes the tab only when it lands inside the close icon's
				// bounds.
				Rectangle rect = ((CloseTabIcon) getIconAt(tabNumber)).getBounds();
				if (rect.contains(e.getX(), e.getY())) {
					closeTabAt(tabNumber);
				}
			}
		}
	}

	@ImplementsInterface
	public void mouseEntered(MouseEvent e) {
		// do nothing
	}

	@ImplementsInterface
	public void mouseExited(MouseEvent e) {
		// Leaving the pane resets every close icon to the default color so none stays highlighted,
		// with one repaint only if something changed.
		boolean needRepaint = false;
		for (int i = 0, n = getTabCount(); i < n; i++) {
			CloseTabIcon icon = (CloseTabIcon) getIconAt(i);
			Color color = icon.getColor();
			if (!CloseTabIcon.DEFAULTMODE_COLOR.equals(color)) {
				icon.setColor(CloseTabIcon.DEFAULTMODE_COLOR);
				needRepaint = true;
			}
		}
		if (needRepaint) {
			repaint();
		}
	}

	@ImplementsInterface
	public void mouseReleased(MouseEvent e) {
		// do nothing
	}

	@ImplementsInterface
	public void mouseDragged(MouseEvent e) {
		// do nothing
	}

	private void createPopupMenu() {
		popupMenu = new JPopupMenu();

		closeSelectedAction = new CloseAction(CloseType.CURRENTLY);
		closeOthersAction = new CloseAction(CloseType.OTHERS);
		closeAllAction = new CloseAction(CloseType.ALL);

		popupMenu.add(closeSelectedAction);
		popupMenu.add(closeOthersAction);
		popupMenu.add(closeAllAction);
	}

	/**
	 * 弹出菜单显示时调用，更新菜单的状态
	 */
	protected void updateMenuState() {
		// Example: with one tab, close-current and close-all are enabled but close-others is
		// disabled; with no tabs, all three are disabled.
		int size = getTabCount();
		closeSelectedAction.setEnabled(size > 0);
		closeOthersAction.setEnabled(size > 1);
		closeAllAction.setEnabled(size > 0);
	}

	private class CloseAction extends AbstractAction {

		private static final long serialVersionUID = 190460062491347474L;
		private CloseType type = CloseType.CURRENTLY;

		public CloseAction(CloseType type) {
			// The enum's text serves as both the menu label and the tooltip.
			super(type.getName());
			putValue(SHORT_DESCRIPTION, type.getName());
			this.type = type;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			switch (type) {
			case CURRENTLY:
				closeSelected();
				break;
			case OTHERS:
				closeOthers();
				break;
			case ALL:
				closeAll();
				break;
			}
		}

		/** 关闭当前 */
		private void closeSelected() {
			int index = getSelectedIndex();
			// getSelectedIndex is -1 when the pane is empty, so nothing is closed then.
			if (index >= 0) {
				closeTabAt(index);
			}
		}

		/** 关闭其它 */
		private void closeOthers() {
			// Example: with four tabs and index 1 selected, the loop closes 3, then 2, then 0;
			// removing higher indices first keeps index 1 on the selected tab. If nothing is
			// selected (-1), every tab is closed.
			int selectedIndex = getSelectedIndex();
			int tabCount = getTabCount();
			// 从后面开始关闭标签，如果从前面开始，由于关闭的窗口num减了1，所以排除不了selectedIndex
			for (int i = tabCount - 1; i >= 0; i--) {
				if (i != selectedIndex) {
					closeTabAt(i);
				}
			}
		}

		/** 关闭全部 */
		private void closeAll() {
			// Closing from the last index down keeps each remaining index valid during removal and
			// fires one close event per tab.
			int tabCount = getTabCount();
			for (int i = tabCount - 1; i >= 0; i--) {
				closeTabAt(i);
			}
		}

	}

	public static void main(String[] args) {
		// Standalone demo: four tabs share one icon loaded from a relative path and are shown in a
		// frame.
		JCloseableTabbedPane pane = new JCloseableTabbedPane();
		ImageIcon icon = new ImageIcon("icon.png");
		pane.addTab("tab1", icon, new JButton("first Button"));
		pane.addTab("tab2", icon, new JButton("sec Button"));
		pane.addTab("tab3", icon, new JButton("third Button"));
		pane.addTab("tab4", icon, new JButton("fourth Button"));
		JFrame frame = new JFrame("Demo");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(pane, BorderLayout.CENTER);
		frame.setSize(500, 300);
		frame.setLocation(300, 200);
		frame.setVisible(true);
	}
}
