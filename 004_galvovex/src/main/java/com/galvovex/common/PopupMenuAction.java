/*
 * Acts as a button-style action that opens a menu built from its own list of actions, and as a
 * mouse listener that shows the same popup on a popup gesture. getPopupMenu and getSubMenu build
 * the popup and JMenu forms lazily, and updateMenus refills whichever already exists whenever
 * setActions runs. Entries identical to SEPARATOR become separators and nested PopupMenuAction
 * entries become submenus. createMenuItem turns the remaining entries into items according to each
 * action's COMPONENT_TYPE value. Subclasses can veto or refresh a popup through the two prePopup
 * hooks.
 */
package com.galvovex.common;

import com.galvovex.elecroc.common.util.KeyboardUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;

/**
 *  功能说明：下拉菜单,或者说是菜单组的‘按钮’操作类，当点击菜单时，将会呈现带有自带菜单按钮组的菜单
 *
 * 用法：将每项菜单设置为自带菜单按钮组的Action：<br>
 *
 */
public class PopupMenuAction extends AbstractAction implements MouseListener {
	private static final long serialVersionUID = 2204312443534849056L;

	/**
	 * Sentinel compared only by reference; its actionPerformed does nothing, and addToToolBar
	 * turns it into a toolbar separator rather than a button.
	 */
	public static final Action SEPARATOR = new AbstractAction() {
		private static final long serialVersionUID = -8826726957075241579L;

		public void actionPerformed(ActionEvent e) {

		}
	};

	/**
	 * Action property key whose value, a JMenuItem subclass, selects the kind of item
	 * createMenuItem builds for that action.
	 */
	public static final String COMPONENT_TYPE = "ComponentType";

	protected JPopupMenu popupMenu = null;
	protected JMenu subMenu = null;
	protected Action[] actions;

	/**
	 * The filter and flags are set by installPopupMenuOnComponent and shared by every component
	 * this listener is installed on, so a later call replaces them for all of them.
	 */
	protected MouseEventFilter eventFilter;
	protected boolean installMouseClicked = true;
	protected boolean installMousePressed = true;
	protected boolean installMouseReleased = true;

	public PopupMenuAction(final List<Action> actionList) {
		this(actionList.toArray(new Action[actionList.size()]));
	}

	/**
	 * setActions runs updateMenus here while both menus are still null, so no Swing components are
	 * built until a menu is first requested.
	 */
	public PopupMenuAction(final Action... actions) {
		this.setActions(actions);
	}

	/**
	 * 取得弹出式菜单<br>
	 *
	 * @return
	 */
	protected JPopupMenu getPopupMenu() {
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			updateMenus();
		}
		return popupMenu;
	}

	protected JMenu getSubMenu() {
		if (subMenu == null) {
			subMenu = new JMenu(this);

			updateMenus();
		}
		return subMenu;
	}

	public Action[] getActions() {
		// Returns a copy of the array so callers cannot replace entries in place; the Action
		// objects themselves are shared.
		return actions.clone();
	}

	public void setActions(final Action... actions) {
		this.actions = actions;
		updateMenus();
	}

	/**
	 * In the submenu, nested PopupMenuAction entries reuse that action's single JMenu; the popup
	 * menu builds its own JMenu for them.
	 */
	private void updateMenus() {
		if (subMenu != null) {
			subMenu.removeAll();
			for (Action action : actions) {
				if (action == SEPARATOR) {
					subMenu.addSeparator();
				} else if (action instanceof PopupMenuAction) {
					JMenu subMenuItem = ((PopupMenuAction) action)
							.getSubMenu();
					subMenu.add(subMenuItem);					
				} else {
					subMenu.add(createMenuItem(action));						
				}
			}
		}
		if (popupMenu != null) {
			popupMenu.removeAll();
			for (Action action : actions) {
				if (action == SEPARATOR) {
					popupMenu.addSeparator();
				} else if (action instanceof PopupMenuAction) {
					// A Swing component has only one parent, so the popup builds a separate JMenu
					// instead of taking the nested action's submenu, which may already sit inside
					// another menu.
					JMenu subMenuItem = createNestedMenu((PopupMenuAction) action);
					popupMenu.add(subMenuItem);					
				} else {
					popupMenu.add(createMenuItem(action));
				}
			}
		}
	}

	/**
	 * Recursively builds a fresh JMenu tree for a nested action, using that action's
	 * createMenuItem so a subclass override on it shapes its own items.
	 */
	private static JMenu createNestedMenu(final PopupMenuAction nested) {
		JMenu menu = new JMenu(nested);
		for (Action action : nested.actions) {
			if (action == SEPARATOR) {
				menu.addSeparator();
			} else if (action instanceof PopupMenuAction) {
				menu.add(createNestedMenu((PopupMenuAction) action));
			} else {
				menu.add(nested.createMenuItem(action));
			}
		}
		return menu;
	}

	@SuppressWarnings("unchecked")
	protected JMenuItem createMenuItem(final Action action){
		//  如果定义了ComponentType属性，并且值为一个类型，并且为JMenuItem的子类，可以在getSubMenu()和getPopupMenu()中立刻实例化该值，并添加到菜单
		Object type=action.getValue(PopupMenuAction.COMPONENT_TYPE);
		if(type==null)
			return new JMenuItem(action);
		
		if(type==JCheckBoxMenuItem.class) {
			JCheckBoxMenuItem menuItem= new JCheckBoxMenuItem(action);
			ActionSelectionKeyHandler.install(menuItem);
			return menuItem;
		}
		 if(type==JRadioButtonMenuItem.class) {
			 JRadioButtonMenuItem menuItem=new JRadioButtonMenuItem(action);
			 ActionSelectionKeyHandler.install(menuItem);
			 return menuItem;
		 }
			
		//  试图实例化类型
		if(type instanceof Class && JMenuItem.class.isAssignableFrom((Class)type)){
			try {
				JMenuItem menuItem=((Class<JMenuItem>)type).newInstance();
				menuItem.setAction(action);
				return menuItem;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		return null;		
	}
	
	public void setIcon(final Icon icon) {
		putValue(Action.SMALL_ICON, icon);
	}

	public void setName(final String name) {
		putValue(Action.NAME, name);
	}

	public void setToolTipText(final String tooltip) {
		putValue(Action.SHORT_DESCRIPTION, tooltip);
	}

	public void actionPerformed(final ActionEvent e) {
		if (prePopup(e)) {
			Component c = (Component) e.getSource();
			// Shows the popup at x 0 and y equal to the source's height, just below its
			// bottom-left corner; the event source must be a Component.
			getPopupMenu().show(c, 0, c.getHeight());
		}
	}

	/**
	 * 为组件c安装弹出式菜单<br>
	 * 注意：<br>
	 * 为了便于操作，其中的过滤器为null，同时将响应MouseClicked、MousePressed和MouseReleased事件<br>
	 * 如果需要自定义过滤器还有哪些事件得到响应，请参考带参数的installPopupMenuOnComponent方法
	 * 
	 * @param c
	 */
	public void installPopupMenuOnComponent(final Component c) {
		installPopupMenuOnComponent(c, null, true, true, true);
	}

	/**
	 * 为组件c安装弹出式菜单<br>
	 * 
	 * @param c
	 * @param eventFilter
	 *            事件过滤器，可以为null
	 * @param installMouseClicked
	 *            是否响应MouseClicked事件
	 * @param installMousePressed
	 *            是否响应MousePressed事件
	 * @param installMouseReleased
	 *            是否响应MouseReleased事件
	 */
	public void installPopupMenuOnComponent(final Component c,
			final MouseEventFilter eventFilter,
			final boolean installMouseClicked, final boolean installMousePressed,
			final boolean installMouseReleased) {
		this.eventFilter = eventFilter;
		this.installMouseClicked = installMouseClicked;
		this.installMousePressed = installMousePressed;
		this.installMouseReleased = installMouseReleased;

		c.addMouseListener(this);
	}

	/**
	 * 将此下拉菜单添加到JMenu。<br>
	 * 注意：此时作为子菜单添加自身<br>
	 * 
	 * @param menu
	 */
	public void addToMenu(final JMenu menu) {
		addToMenu(menu, true);
	}

	/**
	 * 将此下拉菜单添加到JMenu。<br>
	 * 注意：<br>
	 * 如果asSubMenu为true，则此时添加自身<br>
	 * 如果asSubMenu为false，则此时不是添加自身,而是添加自身的所有Actions
	 * 
	 * @param menu
	 * @param asSubMenu
	 */
	public void addToMenu(final JMenu menu, final boolean asSubMenu) {
		if (asSubMenu) {
			JMenu subMenu = getSubMenu();
			menu.add(subMenu);
		} else {
			// Flattens this action's entries into the given menu, while nested PopupMenuAction
			// entries are still added as submenus.
			for (Action action : actions) {
				if (action == SEPARATOR) {
					menu.addSeparator();
				} else if (action instanceof PopupMenuAction) {
					((PopupMenuAction) action).addToMenu(menu, true);
				} else {
					menu.add(createMenuItem(action));
				}
			}
		}
	}

	/**
	 * 将此下拉菜单的所有的Action添加到JToolBar
	 * 
	 * @param toolbar
	 */
	public void addToToolBar(final JToolBar toolbar) {
		for (Action action : actions) {
			if (action == SEPARATOR) {
				toolbar.addSeparator();
			} else {
				// A nested PopupMenuAction becomes a toolbar button whose click runs
				// actionPerformed and opens its popup under the button; COMPONENT_TYPE is not used
				// here.
				toolbar.add(action);
			}
		}
	}

	/**
	 * PopupMenuAction.actionPerformed(ActionEvent)调用的回调方法，用于判断是否可以弹出一个菜单<br>
	 * 这个在子类中可以重写该方法，提供菜单的动态更新<br>
	 */
	protected boolean prePopup(final ActionEvent e) {
		return true;
	}

	/**
	 * 通过MouseEvent安装的弹出式菜单的回调方法，用于判断是否可以弹出一个菜单<br>
	 * 这个在子类中可以重写该方法，提供菜单的动态更新<br>
	 */
	protected boolean prePopup(final MouseEvent e) {
		return true;
	}

	private boolean accept(final MouseEvent event) {
		// A null filter accepts every event.
		if (eventFilter != null && !eventFilter.accept(event)) {
			return false;
		}

		return true;
	}

	public void mouseClicked(final MouseEvent e) {
		if (accept(e) && installMouseClicked && !e.isConsumed()
				&& KeyboardUtil.isShowPopup(e) && prePopup(e)) {
			// Consuming the event before showing the popup keeps later listeners of this same
			// event that check isConsumed from reacting again. The popup opens at the pointer
			// position within the component.
			e.consume();
			getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mouseEntered(final MouseEvent e) {
	}

	public void mouseExited(final MouseEvent e) {
	}

	public void mousePressed(final MouseEvent e) {
		// Pressed, released and clicked run the same test, each gated by its own flag, so the
		// popup opens on whichever of these events KeyboardUtil.isShowPopup accepts.
		if (accept(e) && installMousePressed && !e.isConsumed()
				&& KeyboardUtil.isShowPopup(e) && prePopup(e)) {
			e.consume();
			getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mouseReleased(final MouseEvent e) {
		if (accept(e) && installMouseReleased && !e.isConsumed()
				&& KeyboardUtil.isShowPopup(e) && prePopup(e)) {
			e.consume();
			getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
