/*
 * Builds menus from an array of Actions and shows them as a popup, either when this action fires
 * or from mouse events on a component it listens to. The actions array is the one source:
 * getPopupMenu and getSubMenu create their menus lazily, and updateMenus rebuilds whichever of
 * them already exist. SEPARATOR entries become separators and nested PopupMenuAction entries
 * become sub-menus. Other entries become items whose class is chosen by their COMPONENT_TYPE
 * value. Subclasses can veto a popup through the prePopup hooks.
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
 * 
 * 描述：
 * PopupMenuAction可以作为AbstractAction使用，直接调用actionPerformed(ActionEvent e) 
 * 来显示该PopupMenu，也可以作为MouseListener安装在某个组件上面，根据MouseEvent来类似
 * 右键菜单一样显示出来。
 */
public class PopupMenuAction extends AbstractAction implements MouseListener
{
	private static final long serialVersionUID = 2204312443534849056L;
	
	/**
	 * 特殊的Action，此Action为分隔条，用于在菜单中添加分隔条
	 */
	public static final Action SEPARATOR = new AbstractAction()
	{
		private static final long serialVersionUID = -8826726957075241579L;

		public void actionPerformed(ActionEvent e)
		{
			//do nothing
		}
	};
	
	/**
	 * 当action被关联到JMenuItem时，可以通过Action.getValue(COMPONENT_TYPE)来
	 * 判断某个action的要被createMenuItem(Action)是生成什么样的JMenuItem，如果
	 * 该Value为值为 JMenuItem.class ，则创建的Maker就被认为是该类。
	 * 注：如果Value为JCheckBoxMenuItem.class 或 JRadioButtonMenuItem.class,
	 * 那么会自动安装相对应的KeyHandler，用于自动响应某些按键来改变MenuItem的选中状态。
	 */
	public static final String COMPONENT_TYPE = "ComponentType";
	
	/**
	 * Popup形式显示的Menu
	 */
	protected JPopupMenu popupMenu = null;
	
	/**
	 * subMenu形式显示的Menu
	 */
	protected JMenu subMenu = null;
	
	/**
	 * 该Action对应的将会被生产成MenuItem或分隔条的Action 
	 */
	protected Action[] actions;

	/**
	 * MouseEvent过滤器
	 */
	protected MouseEventFilter eventFilter;

	/**
	 * 是否对MouseClicked事件作出响应
	 */
	protected boolean installMouseClicked = true;
	
	/**
	 * 是否对MousePressed事件作出响应
	 */
	protected boolean installMousePressed = true;
	
	/**
	 * 是否对MouseReleased事件作出响应
	 */
	protected boolean installMouseReleased = true;

	/**
	 * 构造函数
	 * @param actions
	 *            List<Action>，该action列表中可以包括SEPARATOR，用于在menu中添加分隔符。
	 */
	public PopupMenuAction(List<Action> actions)
	{
		// The list is copied into an array once, so later changes to the list are not seen until
		// setActions is called again.
		this(actions.toArray(new Action[actions.size()]));
	}

	/**
	 * 构造函数
	 * @param actions
	 *            Action...，该action列表中可以包括SEPARATOR，用于在menu中添加分隔符。
	 * @see PopupMenuAction#SEPARATOR
	 */
	public PopupMenuAction(Action... actions)
	{
		setActions(actions);
	}

	protected JPopupMenu getPopupMenu()
	{
		if (popupMenu == null)
		{
			// The menu must be assigned before updateMenus runs, since updateMenus skips a null
			// popupMenu.
			popupMenu = new JPopupMenu();
			updateMenus();
		}
		return popupMenu;
	}

	protected JMenu getSubMenu()
	{
		if (subMenu == null)
		{
			// Built from this action, so the JMenu shows this action's NAME and SMALL_ICON values.
			subMenu = new JMenu(this);
			updateMenus();
		}
		return subMenu;
	}

	public Action[] getActions()
	{
		return actions.clone();
	}

	/**
	 * 设置该menu的actions
	 * 
	 * @param actions
	 */
	public void setActions(Action... actions)
	{
		// The given array itself is kept, and any menus that already exist are rebuilt now; menus
		// not yet created are filled on their first request.
		this.actions = actions;
		updateMenus();
	}

	/**
	 * 设置该menu的actions
	 * 
	 * @param actions
	 *            List<Action>，可以包括SEPARATOR
	 */
	public void setActions(List<Action> actions)
	{
		setActions(actions.toArray(new Action[actions.size()]));
	}

	private void updateMenus()
	{
		if (subMenu != null)
		{
			subMenu.removeAll();

			for (Action action : actions)
			{
				if (action == SEPARATOR)
				{
					subMenu.addSeparator();
				}
				else if (action instanceof PopupMenuAction)
				{
					// In the sub-menu form, a nested action contributes its own cached JMenu,
					// built lazily through its getSubMenu.
					JMenu subMenuItem = ((PopupMenuAction) action).getSubMenu();
					subMenu.add(subMenuItem);
				}
				else
				{
					subMenu.add(createMenuItem(action));
				}
			}
		}
		if (popupMenu != null)
		{
			popupMenu.removeAll();

			for (Action action : actions)
			{
				if (action == SEPARATOR)
				{
					popupMenu.addSeparator();
				}
				else if (action instanceof PopupMenuAction)
				{
					// The popup gets a freshly built JMenu rather than the nested action's cached
					// one, since a Swing component can sit in only one container at a time.
					JMenu subMenuItem = createSubMenu((PopupMenuAction) action);
					popupMenu.add(subMenuItem);
				}
				else
				{
					popupMenu.add(createMenuItem(action));
				}
			}
		}
	}

	/**
	 * Copies a nested action's entries recursively into a new JMenu. Items are made with the
	 * nested action's createMenuItem, so an override there applies.
	 */
	private JMenu createSubMenu(PopupMenuAction popupAction)
	{
		JMenu menu = new JMenu(popupAction);
		for (Action action : popupAction.actions)
		{
			if (action == SEPARATOR)
			{
				menu.addSeparator();
			}
			else if (action instanceof PopupMenuAction)
			{
				menu.add(createSubMenu((PopupMenuAction) action));
			}
			else
			{
				menu.add(popupAction.createMenuItem(action));
			}
		}
		return menu;
	}

	/**
	 * 根据创建menu的action和该Action声明的COMPONENT_TYPE来创建相应的JMenuItem。
	 * 如果没有声明COMPONENT_TYPE，则默认创建一个JMenuItem。如果COMPONENT_TYPE == JCheckBoxMenuItem.class，
	 * 则创建后会安装ActionSelectionKeyHandler。如果COMPONENT_TYPE == JRadioButtonMenuItem.class，
	 * 则创建后会安装ActionSelectionKeyHandler。如果COMPONENT_TYPE为其他类类型，则必须是JMenuItem的子类，
	 * 此时会调用该类的newInstance()方法来创建Component。
	 * 注：该类用到了Java的反射机制，有可能会有不好的性能表现，子类可以Override改方法，来解决性能问题。
	 * @param action 用来创建menu的action
	 * @return JMenuItem 创建的menu
	 * @see PopupMenuAction#COMPONENT_TYPE
	 */
	protected JMenuItem createMenuItem(Action action)
	{
		// Example: a value of JCheckBoxMenuItem.class gives a check-box item with the key handler
		// installed. A JMenuItem subclass is made by reflection. No value gives a plain JMenuItem.
		// Any other value, such as a String, returns null.
		Object type = action.getValue(COMPONENT_TYPE);
		if (type == null)
		{
			return new JMenuItem(action);
		}
		else if (type == JCheckBoxMenuItem.class)
		{
			JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(action);
			ActionSelectionKeyHandler.install(menuItem);
			return menuItem;
		}
		else if (type == JRadioButtonMenuItem.class)
		{
			JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(action);
			ActionSelectionKeyHandler.install(menuItem);
			return menuItem;
		}
		else if (type instanceof Class
				&& JMenuItem.class.isAssignableFrom((Class<?>) type))
		{
			try
			{
				// Needs an accessible no-argument constructor; if it fails, the stack trace is
				// printed and null is returned.
				JMenuItem menuItem = ((Class<JMenuItem>) type).newInstance();
				menuItem.setAction(action);
				return menuItem;
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	public void setIcon(Icon icon)
	{
		putValue(Action.SMALL_ICON, icon);
	}

	public void setName(String name)
	{
		putValue(Action.NAME, name);
	}

	public void setToolTipText(String tooltip)
	{
		putValue(Action.SHORT_DESCRIPTION, tooltip);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (prePopup(e))
		{
			// The event source must be a Component; the popup opens at its left edge, just below
			// its bottom edge (y equals its height).
			Component c = (Component) e.getSource();
			getPopupMenu().show(c, 0, c.getHeight());
		}
	}

	/**
	 * 将本Action作为MouseListener安装在某个组件上，使其对MouseEvent进行响应，在鼠标事件发生时显示PopupMenu。
	 * @param c 
	 */
	public void installPopupMenuOnComponent(Component c)
	{
		// No filter, and all three mouse events may open the popup.
		installPopupMenuOnComponent(c, null, true, true, true);
	}

	/**
	 * 将本Action作为MouseListener安装在某个组件上，使其对MouseEvent进行响应，在鼠标事件发生时显示PopupMenu。
	 * @param c 
	 * @param eventFilter 可以为null，如果是的话将不会对所有的收到的MouseEvent作过滤。
	 * @param installMouseClicked true: 对mouseClicked()事件进行响应
	 * @param installMousePressed true: 对mousePressed()事件进行响应
	 * @param installMouseReleased true: 对mouseReleased()事件进行响应
	 */
	public void installPopupMenuOnComponent(Component c,
			MouseEventFilter eventFilter, boolean installMouseClicked,
			boolean installMousePressed, boolean installMouseReleased)
	{
		// These settings are held on this one instance, so installing it on a second component
		// replaces the filter and flags for every component it listens to.
		this.eventFilter = eventFilter;
		this.installMouseClicked = installMouseClicked;
		this.installMousePressed = installMousePressed;
		this.installMouseReleased = installMouseReleased;
		c.addMouseListener(this);
	}

	/**
	 * 将本menu的所有内容作为menu的subMenu添加到父menu中
	 * 
	 * @param menu 要添加到的父menu
	 */
	public void addToMenu(JMenu menu)
	{
		addToMenu(menu, true);
	}

	/**
	 * 将本menu的所有内容添加到父menu中。
	 * 
	 * @param menu 要添加到的父menu
	 * @param asSubMenu 是否以subMenu的形式添加
	 */
	public void addToMenu(JMenu menu, boolean asSubMenu)
	{
		// Flattened form: entries go straight into the given menu, but nested PopupMenuActions are
		// still added as sub-menus.
		if (!asSubMenu)
		{
			for (Action action : actions)
			{
				if (action == SEPARATOR)
				{
					menu.addSeparator();
				}
				else if (action instanceof PopupMenuAction)
				{
					((PopupMenuAction) action).addToMenu(menu, true);
				}
				else
				{
					menu.add(createMenuItem(action));
				}
			}
		}
		else
		{
			// The cached sub-menu is a single component, so adding this action to a second menu
			// moves it out of the first.
			JMenu subMenu = getSubMenu();
			menu.add(subMenu);
		}
	}

	public void addToToolBar(JToolBar toolbar)
	{
		for (Action action : actions)
		{
			if (action == SEPARATOR)
			{
				toolbar.addSeparator();
			}
			else
			{
				// Nested PopupMenuActions become toolbar buttons; pressing one calls
				// actionPerformed, which opens its popup below the button.
				toolbar.add(action);
			}
		}
	}

	/**
	 * Hooks that subclasses override to return false and stop the popup; both always allow it
	 * here.
	 */
	protected boolean prePopup(ActionEvent e)
	{
		return true;
	}

	protected boolean prePopup(MouseEvent e)
	{
		return true;
	}

	private boolean accept(MouseEvent event)
	{
		// A null filter lets every event through.
		if (eventFilter != null)
		{
			if (!eventFilter.accept(event))
			{
				return false;
			}
		}
		return true;
	}

	public void mouseClicked(MouseEvent e)
	{
		// Checks run in order and stop at the first failure, so prePopup is only called once the
		// event is accepted, enabled, unconsumed and a popup trigger.
		if (accept(e)
				&& installMouseClicked
				&& !e.isConsumed()
				&& KeyboardUtil.isShowPopup(e)
				&& prePopup(e))
		{
			// Consuming the event makes it fail the isConsumed check for other listeners that see
			// the same event.
			e.consume();
			getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mousePressed(MouseEvent e)
	{
		if (accept(e)
				&& installMousePressed
				&& !e.isConsumed()
				&& KeyboardUtil.isShowPopup(e)
				&& prePopup(e))
		{
			e.consume();
			getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		if (accept(e)
				&& installMouseReleased
				&& !e.isConsumed()
				&& KeyboardUtil.isShowPopup(e)
				&& prePopup(e))
		{
			e.consume();
			getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}
}
