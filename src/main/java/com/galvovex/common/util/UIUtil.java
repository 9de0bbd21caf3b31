/*
 * Static Swing helpers used across the application: a modal name-input dialog, finding the window
 * behind an event, stacking borders, setting opacity or enablement over a component tree, painting
 * translucent shapes, and building dialog content topped by a header. Keyboard support runs along
 * one path: the static initializer loads an accelerator properties bundle, and getKeyStroke turns
 * a named entry into a KeyStroke. installAccelerator and registerKeyboardAction then attach that
 * KeyStroke to actions and input maps, while installAcceleratedTooltips appends its text to the
 * tooltip. The same initializer reads the desktop font rendering hints once, for setDesktopHints.
 * The string constants near the end are style names that setCustomStyle and its wrappers store as
 * a client property.
 */
package com.galvovex.common.util;

import com.galvovex.elecroc.common.util.ResourceLoader;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.ganging.common.ReflectionUtil;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.EventObject;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * 提供用于非专门界面类的有用方法。
 *
 */
public class UIUtil
{
	public static final Color BORDER_COLOR = new Color(165, 163, 151);

	public static final Color BORDER_COLOR_LIGHT = new Color(218, 218, 218);

	/**
	 * getKeyStroke and every accelerator method below read this bundle; it is assigned only in the
	 * static initializer.
	 */
	private static FileResourceBundle accelerators;
	
	static
	{
		// On IOException the stack trace is printed and accelerators stays null; class loading
		// still continues, and DESKTOP_HINTS is assigned afterwards either way.
		try
		{
			accelerators = new FileResourceBundle( UIUtil.class.getResource("/resource/accelerator.properties"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// The toolkit can return null here when the platform offers no desktop hints, which is why
		// setDesktopHints tests for null before using them.
		DESKTOP_HINTS = (Map<?,?>) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
	}
	
	/**
	 * 默认半透明填充颜色
	 */
	public static final Color DEFAULT_TRANSLUCENT_FILL_COLOR = new Color(114,159,207);
	
	/**
	 * 默认半透明边线的颜色。
	 */
	public static final Color DEFAULT_TRANSLUCENT_EDGE_COLOR = new Color(32,74,135);
	
	/**
	 * 操作系统的桌面渲染提示
	 */
	private static final Map<?,?> DESKTOP_HINTS;

	/**
	 * The class has only static members, so it is never instantiated.
	 */
	private UIUtil()
	{
	}

	/**
	 * 向容器中添加组件，并取消布局管理器。
	 * @param container 目标容器。
	 * @param components 要添加的组件列表。
	 */
	public static final void addComponents( Container container, Component... components )
	{
		// The layout is removed first, so each added component keeps whatever bounds the caller
		// gave it; a component whose bounds were never set shows with zero size.
		container.setLayout(null);

		for (Component comp : components)
		{
			container.add(comp);
		}
	}

	/**
	 * 将操作系统的桌面渲染提示（DESKTOP_HINTS）应用到给定的 Graphics 上。
	 * @param g 
	 */
	public static final void setDesktopHints(Graphics g)
	{
		// The cast assumes a Graphics2D, which is what Swing paint methods pass; any other
		// Graphics subclass throws ClassCastException.
		Graphics2D g2d = (Graphics2D) g;
		// A null map, when the toolkit reported no hints, is skipped, and so is an empty map;
		// either way the current hints stay untouched.
		if (DESKTOP_HINTS != null && !DESKTOP_HINTS.isEmpty())
		{
			g2d.addRenderingHints(DESKTOP_HINTS);
		}
	}

	/**
	 * 设置容器内的所有组件（递归）为透明，不包括容器本身。
	 * @param con
	 */
	public static final void setAllTransparent(Container con)
	{
		// Delegates with includeCon false, so con keeps its own opacity while every eligible
		// nested component becomes non-opaque.
		setAllTransparent(con, false);
	}

	/**
	 * 设置容器内的所有组件（递归）包括容器本身为透明
	 * @param con
	 */
	public static final void setAllTrans(Container con)
	{
		// Unlike setAllTransparent, this method always makes the container itself non-opaque, and
		// its recursion also enters JScrollPane.
		if (con instanceof JComponent)
		{
			((JComponent)con).setOpaque(false);
		}
		for (Component c : con.getComponents())
		{
			if (c instanceof JComponent)
			{
				// Text fields, combo boxes and buttons keep their opacity so their own backgrounds
				// still paint; continue also skips the recursion test, which these types would not
				// pass anyway.
				if (c instanceof JTextField || c instanceof JComboBox || c instanceof JButton){
					continue;
				}else{
					((JComponent)c).setOpaque(false);
				}
			}
			// Recursing into a JScrollPane reaches its direct children, such as the viewport and
			// the scroll bars, which become non-opaque; JViewport is not one of the recursed
			// types, so the scrolled view itself is left as it is.
			if (c instanceof JPanel || c instanceof JTabbedPane ||c instanceof JScrollPane)
			{
				Container container = (Container) c;
				setAllTrans(container);
			}
		}
	}
	/**
	 * 将容器内的所有组件（递归）设置为透明。
	 * @param con
	 * @param includeCon 是否将容器本身也设置为透明。
	 */
	public static final void setAllTransparent(Container con, boolean includeCon)
	{
		
		// With includeCon false the root is left alone; nested panels still become non-opaque
		// because the loop one level up handles each of them as a child before recursing.
		if (includeCon && con instanceof JComponent)
		{
			((JComponent)con).setOpaque(false);
		}
		for (Component c : con.getComponents())
		{
			if (c instanceof JComponent)
			{
				if (c instanceof JTextField || c instanceof JComboBox || c instanceof JButton){
					continue;
				}else{
					((JComponent)c).setOpaque(false);
				}
			}
			// Only JPanel and JTabbedPane are entered here, not JScrollPane. The recursive call
			// passes includeCon false because this loop has already made the child non-opaque.
			if (c instanceof JPanel || c instanceof JTabbedPane)
			{
				Container container = (Container) c;
				setAllTransparent(container);
			}
		}
	}

	/**
	 * 显示一个用户输入名称的对话框。
	 * @param parentComp 对话框所依赖的组件，例如：对话框放置在主窗口上。
	 * @param prompt 对话框的提示内容。
	 * @param title 对话框的标题。
	 * @param initialValue 初始默认值。
	 * @param maxLength 最大字符数量，如果小于等于0，则不限制。
	 * @param selectionNames 为null时使用文本框输入，否则使用可编辑的下拉框提供可选名称。
	 * @return 如果用户按下“确定”，则为新名称，否则为null。
	 */
	public static final String inputName(Component parentComp, String prompt,
			String title, String initialValue, int maxLength,
			String[] selectionNames)
	{
		// Passes null for illegalChars, so only the length limit and the list of choices apply.
		return UIUtil.inputName(parentComp, prompt, title, initialValue,
				maxLength, null, selectionNames);
	}

	/**
	 * 显示一个用户输入名称的对话框。
	 * @param parentComp 对话框所依赖的组件，例如：对话框放置在主窗口上。
	 * @param prompt 对话框的提示内容。
	 * @param title 对话框的标题。
	 * @param initialValue 初始默认值。
	 * @param maxLength 最大字符数量，如果小于等于0，则不限制。
	 * @return 如果用户按下“确定”，则为新名称，否则为null。
	 */
	@SuppressWarnings("unchecked")
	public static final String inputName(Component parentComp, String prompt,
			String title, String initialValue, int maxLength)
	{
		// illegalChars and selectionNames are both null, so this overload always uses a plain
		// FilterField.
		return UIUtil.inputName(parentComp, prompt, title, initialValue,
				maxLength, null, null);
	}

	/**
	 * 显示一个用户输入名称的对话框。
	 * @param parentComp 对话框所依赖的组件，例如：对话框放置在主窗口上。
	 * @param prompt 对话框的提示内容。
	 * @param title 对话框的标题。
	 * @param initialValue 初始默认值。
	 * @param maxLength 最大字符数量，如果小于等于0，则不限制。
	 * @param illegalChars 非法字符列表。
	 * @param selectionNames 为null时使用文本框输入，否则使用可编辑的下拉框提供可选名称。
	 * @return 如果用户按下“确定”，则为新名称，否则为null。
	 */
	@SuppressWarnings("unchecked")
	public static final String inputName(Component parentComp, String prompt, String title, String initialValue,
			int maxLength, char[] illegalChars, String[] selectionNames)
	{
		// The branch on selectionNames picks the input widget. The code after it needs only a
		// JComponent, and reading the result later branches on the concrete type again.
		JComponent inputComponent = null;
		if (selectionNames == null)
		{
			FilterField ff = new FilterField(true);
			// Thirty columns sets the field's preferred width, which widens the one-column grid
			// and therefore the dialog.
			ff.setColumns(30);
			// A maxLength of zero or less skips this call, so the field has no length limit.
			if (maxLength > 0)
			{
				ff.setMaxLength(maxLength);
			}

			inputComponent = ff;
			if (illegalChars != null)
			{
				ff.setIllegalChars(illegalChars);
			}
			if (initialValue != null)
			{
				ff.setText(initialValue);
				// Selecting the initial text lets the first keystroke replace it.
				ff.selectAll();
			}
		}
		else
		{
			JComboBox comboBox = new JComboBox(selectionNames);
			comboBox.setEditable(true);
			inputComponent = comboBox;
			
			if (illegalChars != null) {
				// Unlike the text-field branch, maxLength reaches the editor even when it is zero
				// or negative, so the editor decides what such a value means.
				comboBox.setEditor(new FilterComboBoxEditor(illegalChars, maxLength));
			} else {
				comboBox.setEditor(new FilterComboBoxEditor(maxLength));
			}
			
			if (initialValue != null)
			{
				comboBox.setSelectedItem(initialValue);
			}
			else
			{
				// Without this, the combo box would show its first choice as the selected value;
				// the empty item makes the editor start blank.
				comboBox.setSelectedItem("");
			}
			// Selects all the text in the editor, as the text-field branch does, so typing
			// replaces the starting value.
			comboBox.getEditor().selectAll();
		}

		// A final copy is needed because the anonymous listener below captures it.
		final JComponent inputComp = inputComponent;
		// One column, any number of rows and a 5-pixel vertical gap, so the prompt label sits
		// above the input.
		JPanel p = new JPanel(new GridLayout(0, 1, 0, 5));
		p.add(new JLabel(prompt, JLabel.LEFT));
		p.add(inputComp);

		// The listener fires when the panel joins the option pane's window hierarchy; requesting
		// focus at that point puts the caret in the input rather than leaving focus on the
		// dialog's buttons.
		p.addAncestorListener(new AncestorListener()
		{
			@ImplementsInterface
			public void ancestorAdded(AncestorEvent event)
			{
				inputComp.requestFocusInWindow();
			}

			@ImplementsInterface
			public void ancestorMoved(AncestorEvent event)
			{
			}

			@ImplementsInterface
			public void ancestorRemoved(AncestorEvent ancestorEvent)
			{
			}
		});

		// showConfirmDialog is modal and blocks until the user closes the dialog, so the code
		// after it reads the input only once the dialog is gone.
		int result = JOptionPane.showConfirmDialog(parentComp, p, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

		// Cancel, closing the window, or any result other than OK gives null. OK returns the text
		// as it stands, which may be empty, with no trimming.
		if (result == JOptionPane.OK_OPTION)
		{
			String name;
			if (inputComponent instanceof FilterField)
			{
				name = ((FilterField) inputComponent).getText();
			}
			else
			{
				// The cast assumes the selected item is a String; on an editable combo box the
				// selected item reflects typed text as well as entries picked from the list.
				name = (String) ((JComboBox) inputComponent)
						.getSelectedItem();
			}

			return name;
		}
		else
		{
			return null;
		}
	}

	/**
	 * 查找最接近发生指示事件源的包含窗口。
	 * @param e 参考事件。
	 * @return 如果找到了 Window，则为该 Window；如果未找到 Window，则为 null。
	 */
	public static final Window windowForEvent(EventObject e)
	{
		// A source that is not a Component returns null at once.
		if (e.getSource() instanceof Component)
		{
			Component c = (Component) e.getSource();
			while (c != null)
			{
				if (c instanceof Window)
				{
					return (Window) c;
				}

				// A popup menu's parent is not the component that opened it, so the walk jumps to
				// the invoker instead. For example, a menu item in a context menu over a table
				// resolves to the table's frame. A null invoker ends the loop, and the method
				// returns null.
				if (c instanceof JPopupMenu)
				{
					c = ((JPopupMenu) c).getInvoker();
				}
				else
				{
					c = c.getParent();
				}
			}
		}

		return null;
	}

	/**
	 * 为确定和取消按钮安装动作和热键。
	 * @param okButton
	 * @param cancelButton
	 */
	public static final void configOkCancelButton(JButton okButton, JButton cancelButton)
	{
		// The cancel button gets the dispose action as a listener whether or not a window is
		// found.
		DisposeAction disposeAction = new DisposeAction();
		cancelButton.addActionListener(disposeAction);

		// okButton must already be inside a window when this runs; otherwise win is null, and
		// neither the window-level install nor the default button is set.
		Window win = SwingUtilities.getWindowAncestor(okButton);
		if (win instanceof JDialog)
		{
			JDialog dlg = (JDialog) win;
			disposeAction.installOnDialog(dlg);
			// Making OK the root pane's default button lets Enter inside the dialog activate it.
			dlg.getRootPane().setDefaultButton(okButton);
		}
		else if (win instanceof JFrame)
		{
			JFrame frame = (JFrame) win;
			disposeAction.installOnFrame(frame);
			frame.getRootPane().setDefaultButton(okButton);
		}
	}

	////////////////////////////////////
    // the section for border 

	/**
	 * 设置组件的边线。
	 * @param c 
	 * @param b
	 * @return
	 */
	public static final CompBorderUnit setBorder( JComponent c, Border b )
	{
		// Each wrapper creates a CompBorderUnit, so further setBorder, appendBorder or
		// insertBorder calls can be chained on the same component.
		return new CompBorderUnit(c).setBorder(b);
	}

	/**
	 * 在组件的目前已有边线外围添加另一个边线。
	 * @param c
	 * @param b
	 * @return
	 */
	public static final CompBorderUnit appendBorder( JComponent c, Border b )
	{
		return new CompBorderUnit(c).appendBorder(b);
	}

	/**
	 * 在组件的目前已有边线内添加另一个边线。
	 * @param c
	 * @param b
	 * @return
	 */
	public static final CompBorderUnit insertBorder( JComponent c, Border b )
	{
		return new CompBorderUnit(c).insertBorder(b);
	}

	/**
	 * 用于组件边线的单元。
	 */
	public static final class CompBorderUnit
	{
		/**
		 * The component that every chained call changes.
		 */
		private JComponent c;

		public CompBorderUnit( JComponent c )
		{
			this.c = c;
		}
		public CompBorderUnit setBorder( Border b )
		{
			c.setBorder(b);
			return this;
		}
		public CompBorderUnit appendBorder( Border b )
		{
			// createCompoundBorder takes the outside border first, then the inside one, so the new
			// border b wraps the existing one. For example, if a line border is already set,
			// appending a 5-pixel empty border puts 5 pixels of space outside the line.
			Border oldBorder = c.getBorder();
			// With no border yet, b is set on its own rather than compounded with null.
			if (oldBorder == null)
			{
				c.setBorder(b);
			}
			else
			{
				c.setBorder(BorderFactory.createCompoundBorder(b, oldBorder));
			}
			return this;
		}
		public CompBorderUnit insertBorder( Border b )
		{
			// The order is reversed here: the existing border stays outside, and b goes just
			// inside it, next to the content.
			Border oldBorder = c.getBorder();
			if (oldBorder == null)
			{
				c.setBorder(b);
			}
			else
			{
				c.setBorder(BorderFactory.createCompoundBorder(oldBorder, b));
			}
			return this;
		}
	}
	/**
	 * 设置滚动条组件的边框。
	 * @param scrollbar
	 * @param top
	 * @param left
	 * @param bottom
	 * @param right
	 */
	public static final void setScrollBarBorder(JScrollBar scrollbar, boolean top, boolean left, boolean bottom, boolean right)
	{
		// Each side passed as true gets a 1-pixel matte line in the Metal dark shadow colour, and
		// each false side gets 0 pixels. For example, top and left true draws a line across the
		// top and down the left only.
		scrollbar.setBorder(BorderFactory.createMatteBorder(top?1:0, left?1:0, bottom?1:0, right?1:0, MetalLookAndFeel.getControlDarkShadow()));
	}
	
	/**
	 * 设置四周的边线
	 * @param scrollbar
	 */
	public static final void setFullScrollBarBorder(JScrollBar scrollbar)
	{
		// All four sides are true, giving a 1-pixel frame; createLongMessageObject applies this to
		// both of its scroll bars.
		setScrollBarBorder(scrollbar, true, true, true, true);
	}

	/**
	 * 根据名称获取用户定义的快捷键
	 * @param actionName 快捷键对应的动作的名称。
	 * @return 动作对应的键盘键。
	 */
	public static final KeyStroke getKeyStroke( String actionName )
	{
		// KeyStroke.getKeyStroke(String) parses forms such as "control S" and returns null when
		// the looked-up value is null or malformed, so callers then see no accelerator.
		return KeyStroke.getKeyStroke(accelerators.getString(actionName));
	}

	/**
	 * 为动作安装加速键。
	 * @param action 有效的动作。
	 * @param actionName 快捷键对应的动作的名称。
	 */
	public static final void installAccelerator( Action action, String actionName )
	{
		// The accelerator is stored before the tooltip step because installAcceleratedTooltips
		// reads ACCELERATOR_KEY back from the action.
		action.putValue(Action.ACCELERATOR_KEY, getKeyStroke(actionName));
		// Each call appends the shortcut to the tooltip again, so install the accelerator only
		// once per action.
		installAcceleratedTooltips(action);
	}

	/**
	 * 为动作安装加速键。
	 * @param action 有效的动作，该动作包含了ACTION_COMMAND_KEY。
	 */
	public static final void installAccelerator( Action action )
	{
		// The lookup name is the action's ACTION_COMMAND_KEY, and the cast assumes that value is a
		// String.
		action.putValue(Action.ACCELERATOR_KEY, getKeyStroke((String)action.getValue(Action.ACTION_COMMAND_KEY)));
		installAcceleratedTooltips(action);
	}

	/**
	 * 在RootPaneContainer（JDialog、JFrame）的JRootPane中注册动作。
	 * @param container 有效的容器。
	 * @param action 有效动作。
	 */
	public static final void registerKeyboardAction(RootPaneContainer container, Action action)
	{
		// Registering on the root pane with WHEN_IN_FOCUSED_WINDOW makes the key work wherever
		// focus is inside the dialog or frame.
		registerKeyboardAction(container.getRootPane(), action, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * 在JComponent中注册动作。
	 * @param component 有效的组件。
	 * @param action 有效的动作。
	 */
	public static final void registerKeyboardAction(JComponent component, Action action)
	{
		// WHEN_IN_FOCUSED_WINDOW fires the action whenever the component's window has focus, not
		// only when the component itself has it.
		registerKeyboardAction(component, action, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * 注册一个动作，以便在component触发。
	 * @param component 有效的组件。
	 * @param action 有效的动作，动作中必须包含ACTION_COMMAND_KEY的值。
	 * @param condition JComponent.WHEN...。
	 */
	public static final void registerKeyboardAction(JComponent component, Action action, int condition)
	{
		// 注册弹窗中的加速键
		if (action instanceof PopupMenuAction)
		{
			// The child actions of a PopupMenuAction are registered first, recursively, so their
			// keys work without opening the menu; the parent action then goes through the same
			// steps below.
			for (Action act : ((PopupMenuAction)action).getActions())
			{
				registerKeyboardAction(component, act, condition);
			}
		}
		
		String actionName = (String)action.getValue(Action.ACTION_COMMAND_KEY);
		if (actionName == null){
			// Without a command name there is no key for the ActionMap, so the action is skipped;
			// its children have already been handled above.
			return;
		}

		KeyStroke accelerator = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
		if (accelerator == null){
			// An accelerator already set on the action takes precedence; the bundle is consulted
			// only when the action has none.
			accelerator = getKeyStroke(actionName);
		}
		
		if (accelerator != null)
		{
			// The input map links the keystroke to the command name, and the action map links that
			// name to the action. A later action with the same name replaces the earlier one in
			// the ActionMap.
			component.getInputMap(condition).put(accelerator, actionName);
			component.getActionMap().put(actionName, action);
		}
	}

	/**
	 * 设置带快捷键的提示文本。
	 * @param action Swing Action 实例。
	 * @return Action实例。
	 */
	public static final Action installAcceleratedTooltips(Action action)
	{
		// getAcceleratorText returns "" for a null accelerator, so actions without a key are left
		// unchanged.
		String accelerator = getAcceleratorText((KeyStroke) action.getValue(Action.ACCELERATOR_KEY));
		if (accelerator != null && !accelerator.equals(""))
		{
			Object description = action.getValue(Action.SHORT_DESCRIPTION);

			// Only an existing, non-empty tooltip is extended. For example, "Save" with Ctrl+S
			// becomes "Save (Ctrl+S)", while an action with no tooltip gets none added.
			if (description != null && !description.toString().equals(""))
			{
				description = description + " (" + accelerator + ")";
				action.putValue(Action.SHORT_DESCRIPTION, description);
			}
		}

		return action;
	}

	/**
	 * 获取快捷键的组合文本。
	 * @param accelerator 快捷键。
	 * @return 字符串形式的快捷键。
	 */
	public static final String getAcceleratorText(KeyStroke accelerator)
	{
		// The look and feel may supply its own delimiter; "+" is the fallback.
		String acceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
		if (acceleratorDelimiter == null)
		{
			acceleratorDelimiter = "+";
		}

		String acceleratorText = "";
		if (accelerator != null)
		{
			int modifiers = accelerator.getModifiers();
			// KeyEvent already joins the modifier names themselves, so the delimiter goes only
			// between the modifiers and the key. For example, control and shift with S gives
			// "Ctrl+Shift" + "+" + "S".
			if (modifiers > 0)
			{
				acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
				acceleratorText += acceleratorDelimiter;
			}

			int keyCode = accelerator.getKeyCode();
			// A key code of 0 is VK_UNDEFINED, which a KeyStroke built from a typed character
			// carries, so the character itself is appended instead.
			if (keyCode != 0)
			{
				acceleratorText += KeyEvent.getKeyText(keyCode);
			}
			else
			{
				acceleratorText += accelerator.getKeyChar();
			}
		}

		return acceleratorText;
	}

	/**
	 * 测试组合键是否在触发事件过程中按下。
	 * @param e 触发ActionEvent的事件。
	 * @param keyModifiers KeyEvent.CTRL_MASK、KeyEvent.SHIFT_MASK、KeyEvent.ALT_MASK。
	 * @return true 如果组合键在事件触发时按下。 否则为false.
	 */
	public static final boolean isKeyPressed(KeyEvent e, int... keyModifiers)
	{
		if (e == null) {
			return false;
		}
		
		for (int modifier : keyModifiers)
		{
			// Any one matching mask is enough: with CTRL_MASK and SHIFT_MASK passed, Shift alone
			// returns true. getModifiers reports the older _MASK values, so *_DOWN_MASK constants
			// do not match, and passing no masks returns false.
			if ((e.getModifiers() & modifier) != 0) { return true; }
		}

		return false;
	}

	public static final boolean isDblclickLeftMouseButton( MouseEvent e )
	{
		// Any even click count matches: 2 and 4 return true, while 3 returns false.
		return (e.getClickCount() % 2 == 0) && SwingUtilities.isLeftMouseButton(e);
	}

	/**
	 * 显示一个以长消息为中心的对话框。
	 * @param parentComp 从属组件，例如父组件。
	 * @param longMessage 长消息，换行符分为多行。
	 * @param title 对话框的标题。
	 * @param messageType 警告、提示或错误的类型，请参阅JOptionPane。
	 */
	public static final void showLongMessageDialog( Component parentComp, String longMessage, String title, int messageType )
	{
		// The scroll pane built by createLongMessageObject stands in for a plain string, so long
		// text scrolls inside a bounded dialog instead of stretching it.
		Object msgObject = createLongMessageObject(longMessage);
		JOptionPane.showMessageDialog(parentComp, msgObject, title, messageType);
	}

	/**
	 * 为长文本信息创建一个可读对象。
	 * @param msg 长消息
	 * @return 可以显示的消息对象，例如在JOptionPane中。
	 */
	public static final Object createLongMessageObject(String msg)
	{
		JTextArea textArea = new JTextArea(msg);
		textArea.setEditable(false);
		// The text area, the scroll pane and its viewport are all non-opaque, so the dialog's
		// background shows through and the text looks like an ordinary message.
		textArea.setOpaque(false);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		setFullScrollBarBorder(scrollPane.getHorizontalScrollBar());
		setFullScrollBarBorder(scrollPane.getVerticalScrollBar());

		Dimension d = textArea.getPreferredSize();
		// The width is the text width capped at 600, plus the vertical bar's width and 10 pixels;
		// the height is capped at 250. For example, text that prefers 900 by 400, with a 17-pixel
		// bar, gives 627 by 250, and the scroll bars cover the rest.
		d.width = Math.min(600, d.width) + scrollPane.getVerticalScrollBar().getPreferredSize().width + 10;
		d.height = Math.min(250, d.height);
		scrollPane.setPreferredSize(d);

		return scrollPane;
	}
	
	/**
	 * 绘制一个 Shape 。
	 * @param g2d 给定的 Graphics2D 对象。
	 * @param shape 提供填充和外观的 Shape（shape）。
	 * @param fillColor 填充颜色。可以指定为空，为空时不填充。
	 * @param fillAlpha 填充的透明度。
	 * @param edgeColor 边的颜色，可以为空，为空时不绘制边线。
	 * @param edgeAlpha 边线的透明度。
	 */
	public static final void drawTranslucentShape( Graphics2D g2d, Shape shape, Color fillColor, float fillAlpha, Color edgeColor, float edgeAlpha)
	{
		// The antialias hint and the composite are saved so the caller's Graphics2D gets them
		// back; the colour is not saved and stays at the last one set.
		Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Composite oldComposite = g2d.getComposite();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The fill is drawn before the edge, so the outline lies on top. Each alpha must be
		// between 0 and 1, or AlphaComposite.getInstance throws IllegalArgumentException.
		if (fillColor != null)
		{
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fillAlpha));
			g2d.setColor(fillColor);
			g2d.fill(shape);
		}
		if (edgeColor != null)
		{
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, edgeAlpha));
			g2d.setColor(edgeColor);
			g2d.draw(shape);
		}

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
		g2d.setComposite(oldComposite);
	}

	/**
	 * 绘制一个 Shape 使用经过半透明默认颜色填充。
	 * @param g2d 给定的 Graphics2D 对象。
	 * @param shape 提供填充和外观的 Shape（shape）。
	 */
	public static final void drawTranslucentShape( Graphics2D g2d, Shape shape )
	{
		// A 0.2 alpha fill with a 0.5 alpha edge gives a faint tint with a clearer outline.
		drawTranslucentShape(g2d, shape, DEFAULT_TRANSLUCENT_FILL_COLOR, 0.2f, DEFAULT_TRANSLUCENT_EDGE_COLOR, 0.5f);
	}
	
	/**
	 * 设置容器内的所有组件（递归）的启用状态。
	 * @param con
	 */
	public static final void setAllEnabled(Container con, boolean enabled)
	{
		// The container itself is not changed. Every direct child is, text fields and buttons
		// included, unlike in the transparency methods.
		for (Component c : con.getComponents())
		{
			c.setEnabled(enabled);
			// Recursion enters only panels, tabbed panes and scroll panes. Inside a scroll pane it
			// stops at the viewport, so the scrolled view keeps its state.
			if (c instanceof JPanel || c instanceof JTabbedPane ||c instanceof JScrollPane)
			{
				Container container = (Container) c;
				setAllEnabled(container, enabled);
			}
		}
	}
	/***
	 * 获取jdk版本
	 * @return float
	 */
	public static final float getJDKVersion()
	{
		String ver = System.getProperty("java.version", "1.5");
		// The first three characters plus the fifth form the number. For example, "1.4.2" gives
		// "1.4" + "2" = 1.42, "1.6.0_45" gives "1.60" = 1.6, and a missing property falls back to
		// "1.5".
		String tmp = ver.substring(0, Math.min(3, ver.length()));
		if (ver.length() >= 5)
		{
			tmp += ver.charAt(4);
		}
		Float javaVersion = Float.valueOf(tmp);
		return javaVersion;
	}
	
	/**
	 * 当前是否为MacOS
	 * @return boolean
	 */
	public static final boolean isMacOS()
	{
		String osName = System.getProperty("os.name");
		// The code assumes os.name is present; a value starting with "Mac" counts as a match, and
		// the test is case-sensitive.
		return osName.startsWith( "Mac" );
	}
	
	/**
	 * 当前是否在Mac平台上使用低于1.6的JDK
	 * @return boolean
	 */
	public static final boolean isJava5OnMacOS()
	{
		// Compares against 1.6f, so "1.5.0" (read as 1.5) and "1.4.2" (read as 1.42) both count.
		return isMacOS() && getJDKVersion() < 1.6f;
	}
	
	/**
	 * 根据屏幕可用高度计算分隔条的位置。
	 * @param component
	 * @param index
	 * @return
	 */
	@SuppressWarnings("unused")
	public static final int getDividerLocation(Component component, int index)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(component.getGraphicsConfiguration());

		// One third of the usable screen height, after the screen insets are removed; integer
		// division drops any remainder.
		int verDividerLocPre = (screenSize.height - screenInsets.top - screenInsets.bottom) / 3;
		// Index 0 gives a third minus 45, index 1 gives two thirds minus 100, and any other index
		// gives a plain third. For example, a 1080-pixel screen with a 40-pixel bottom inset gives
		// a third of 346, so the results are 301, 592 and 346.
		if(index == 0)
			return verDividerLocPre - 45;
		else if (index == 1)
			return verDividerLocPre*2 -100;
		else
			return verDividerLocPre;
	}

	/**
	 * 创建SplitPane中间的"交换图标"按钮
	 * @return JButton
	 */
	public static final JButton createExchangeButton()
	{
		JButton exchangeBtn = new JButton();
		// The icon is loaded through ResourceLoader from the given path, and the tooltip text
		// comes from R.
		exchangeBtn.setIcon(ResourceLoader.getImageIcon("/images/ganging/exchange.png"));
		exchangeBtn.setToolTipText(R.COMMAND_SWAP);
		// Margins of 2 pixels keep the icon-only button small.
		exchangeBtn.setMargin( new Insets(2, 2, 2, 2) );
		return exchangeBtn;
	}
	

	/**
	 * 设置JComponent的Client属性
	 * @param c
	 * @param styleName
	 */
	public static final void setCustomStyle(JComponent c, String styleName)
	{
		// Passing null as styleName removes the property, since JComponent.putClientProperty
		// removes a key when its value is null.
		c.putClientProperty(CUSTOM_STYLE_NAME_KEY, styleName);
	}

	public static final void setCustomStyle(String styleName, JComponent... components)
	{
		for (JComponent c : components)
		{
			setCustomStyle(c, styleName);
		}
	}

	/**
	 * 用在JPanel的自定义样式，设置GridPanelStyle样式
	 * @param panes
	 */
	public static final void setGridPanelStyle(JPanel ...panes)
	{
		// Every wrapper uses the same property key; only the stored value differs.
		setCustomStyle(GRID_PANEL_STYLE, panes);
	}

	/**
	 * 用在JButton的自定义样式，设置圆角按钮样式
	 * @param buttons
	 * @return 无
	 */
	public static final void setRoundButtonStyle(JButton ...buttons)
	{
		setCustomStyle(ROUND_BUTTON_STYLE, buttons);
	}

	/**
	 * 自定义样式名称的Client属性键 : CustomStyleName
	 */
	public static final String CUSTOM_STYLE_NAME_KEY = "CustomStyleName";

	/**
	 * JPanel属性 : GridPanelStyle
	 */
	public static final String GRID_PANEL_STYLE = "GridPanelStyle";

	/**
	 * JPanel属性 : ViewTitleBarStyle
	 */
	public static final String VIEW_TITLE_BAR_STYLE = "ViewTitleBarStyle";
	
	/**
	 * JTableHeader属性: DefaultTableHeaderCellRendererStyle
	 */
	public static final String DEFAULT_TABLE_HEADER_CELL_RENDERER_STYLE = "DefaultTableHeaderCellRendererStyle";

	/**
	 * JToolBar属性 : ToolBarWithBackgroundStyle1
	 */
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_1 = "ToolBarWithBackgroundStyle1";

	/**
	 * JToolBar属性 : ToolBarWithBackgroundStyle2
	 */
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_2 = "ToolBarWithBackgroundStyle2";

	/**
	 * JToolBar属性 : ToolBarWithBackgroundStyle3
	 */
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_3 = "ToolBarWithBackgroundStyle3";

	/**
	 * JToolBar属性 : ToolBarWithBackgroundStyle4
	 */
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_4 = "ToolBarWithBackgroundStyle4";

	/**
	 * JToolBar属性 : ToolBarWithBackgroundStyle5
	 */
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_5 = "ToolBarWithBackgroundStyle5";

	/**
	 * JToolBar属性 : ToolBarWithBackgroundStyle6
	 */
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_6 = "ToolBarWithBackgroundStyle6";

	/**
	 * JPanel属性 : StatusBarPanelStyle
	 */
	public static final String STATUSBAR_PANEL_STYLE = "StatusBarPanelStyle";

	/**
	 * JButton属性 : GangingToolBarButtonStyle
	 */
	public static final String GANGING_TOOLBAR_BUTTON_STYLE = "GangingToolBarButtonStyle";

	/**
	 * JToggleButton属性 : GangingToolBarToggleButtonStyle
	 */
	public static final String GANGING_TOOLBAR_TOGGLE_BUTTON_STYLE = "GangingToolBarToggleButtonStyle";

	/**
	 * JPanel属性 : ToolBarPanelWithRoundBorderStyle
	 */
	public static final String TOOLBAR_PANEL_WITH_ROUND_BORDER_STYLE = "ToolBarPanelWithRoundBorderStyle";

	/**
	 * JTabbedPane属性 : GangingTabbedPaneStyle
	 */
	public static final String GANGING_TABBED_PANE_STYLE = "GangingTabbedPaneStyle";
	
	/**
	 * JComponent属性 : NoneStyle
	 */
	public static final String NONE_STYLE = "NoneStyle";

	/**
	 * JPanel属性 : ViewTitleBarLightStyle
	 */
	public static final String VIEW_TITLE_BAR_LIGHT_STYLE = "ViewTitleBarLightStyle";

	/**
	 * JButton属性 : ToolBarButtonStyleSmall
	 */
	public static final String TOOLBAR_BUTTON_STYLE_SMALL = "ToolBarButtonStyleSmall";

	/**
	 * JButton属性 : DefaultButtonStyle
	 */
	public static final String DEFAULT_BUTTON_STYLE = "DefaultButtonStyle";
	/**
	 * A style value for toggle buttons, stored under CUSTOM_STYLE_NAME_KEY like the other
	 * constants here.
	 */
	public static final String DEFAULT_TOGGLE_BUTTON_STYLE = "DefaultToggleButtonStyle";

	/**
	 * JButton属性 : BrowseButtonStyle
	 */
	public static final String BROWSE_BUTTON_STYLE = "BrowseButtonStyle";
	
	/**
	 * JButton属性 : RoundButtonStyle
	 */
	public static final String ROUND_BUTTON_STYLE = "RoundButtonStyle";
	
	/**
	 * JButton属性 : ToolBarButtonStyle
	 */
	public static final String TOOLBAR_BUTTON_STYLE = "ToolBarButtonStyle";
	/**
	 * Stored under CUSTOM_STYLE_NAME_KEY and compared as a string, so its value must stay exactly
	 * as written.
	 */
	public static final String TOOLBAR_TOGGLE_BUTTON_STYLE = "ToolBarToogleButtonStyle";
	
	/**
	 * JButton属性 : GroupPanelButtonStyle
	 */
	public static final String GROUPPANEL_BUTTON_STYLE = "GroupPanelButtonStyle";
	/**
	 * JButton属性 : GroupButtonLeftStyle
	 */
	public static final String GROUP_BUTTON_LEFT_STYLE = "GroupButtonLeftStyle";
	/**
	 * JButton属性 : GroupButtonMiddleStyle
	 */
	public static final String GROUP_BUTTON_MIDDLE_STYLE = "GroupButtonMiddleStyle";
	/**
	 * JButton属性 : GroupButtonRightStyle
	 */
	public static final String GROUP_BUTTON_RIGHT_STYLE = "GroupButtonRightStyle";
	
	/**
	 * JButton属性 : ToolBoxToggleButtonStyle
	 */
	public static final String TOOL_BOX_TOGGLE_BUTTON_STYLE = "ToolBoxToggleButtonStyle";
	
	/**
	 * JButton属性 : DockToggleButtonTopStyle
	 */
	public static final String DOCK_TOGGLE_BUTTON_TOP_STYLE = "DockToggleButtonTopStyle";
	
	/**
	 * JToggleButton属性 : DockToggleButtonCenterStyle
	 */
	public static final String DOCK_TOGGLE_BUTTON_CENTER_STYLE = "DockToggleButtonCenterStyle";
	
	/**
	 * JToggleButton属性 : PageEditorToolBarToggleButtonStyle
	 */
	public static final String PAGE_EDITOR_TOOLBAR_TOGGLE_BUTTON_STYLE = "PageEditorToolBarToggleButtonStyle";

	/**
	 * JComboBox属性 : DefaultComboBoxStyle
	 */
	public static final String DEFAULT_COMBOBOX_STYLE = "DefaultComboBoxStyle";

	/**
	 * JComboBox属性 : EditableComboBoxStyle
	 */
	public static final String DEFAULT_EDITABLE_COMBOBOX_STYLE = "EditableComboBoxStyle";

	/**
	 * JComboBox属性 : RoundComboBoxStyle
	 */
	public static final String ROUND_COMBOBOX_STYLE = "RoundComboBoxStyle";

	/**
	 * JTextField/JFormattedTextField属性 : DefaultTextStyle
	 */
	public static final String DEFAULT_TEXT_FIELD_STYLE = "DefaultTextStyle";

	/**
	 * JTextField/JFormattedTextField属性 : BrowseTextFieldStyle
	 */
	public static final String BROWSE_TEXT_FIELD_STYLE = "BrowseTextFieldStyle";
	
	/**
	 * JTextField/JFormattedTextField属性 : InnerShadowTextFieldStyle
	 */
	public static final String INNER_SHADOW_TEXT_FIELD_STYLE = "InnerShadowTextFieldStyle";

	/**
	 * JTextArea属性 : DefaultTextAreaStyle
	 */
	public static final String DEFAULT_TEXT_AREA_STYLE = "DefaultTextAreaStyle";

	/**
	 * JEditorPane属性 : DefaultEditorPaneStyle
	 */
	public static final String DEFAULT_EDITOR_PANE_STYLE = "DefaultEditorPaneStyle";

	/**
	 * JTextPane属性 : DefaultTextPaneStyle
	 */
	public static final String DEFAULT_TEXT_PANE_STYLE = "DefaultTextPaneStyle";

	/**
	 * JSplitPane属性 : DefaultSplitPaneStyle
	 */
	public static final String DEFAULT_SPLIT_PANE_STYLE = "DefaultSplitPaneStyle";
	
	/**
	 * JSplitPane属性 : TopOneButtonSplitPaneStyle
	 */
	public static final String TOP_ONEBUTTON_SPLIT_PANE_STYLE = "TopOneButtonSplitPaneStyle";
	
	/**
	 * JSplitPane属性 : LeftOneButtonSplitPaneStyle
	 */
	public static final String LEFT_ONEBUTTON_SPLIT_PANE_STYLE = "LeftOneButtonSplitPaneStyle";
	
	/**
	 * JSplitPane属性 : BottomOneButtonSplitPaneStyle
	 */
	public static final String BOTTOM_ONEBUTTON_SPLIT_PANE_STYLE = "BottomOneButtonSplitPaneStyle";
	
	/**
	 * JSplitPane属性 : RightOneButtonSplitPaneStyle
	 */
	public static final String RIGHT_ONEBUTTON_SPLIT_PANE_STYLE = "RightOneButtonSplitPaneStyle";

	/**
	 * 通过反射创建对话框的标题面板，创建失败时返回null。
	 * @param title
	 * @param icon
	 * @return
	 */
	public static final JPanel createHeaderpane(String title, Icon icon)
	{
		Object[] intArgs = {title, icon};
		Class<?>[] intArgsClass = {String.class, Icon.class};
		JPanel panel = null;
		try
		{
			// The class is loaded by name, so this code has no compile-time link to it; the
			// constructor is chosen by the (String, Icon) parameter types.
			panel = (JPanel) ReflectionUtil.getObjectByConstructor("com.galvovex.painter.DialogHeaderPane", intArgs,
					intArgsClass);
		}
		catch (Exception e)
		{
			// Any failure lands here, not only a missing class. It prints this line and leaves
			// panel null, which installHeaderAndContentPane treats as having no header.
			System.out.println("UIUtil.createHeaderpane(): com.galvovex.painter.DialogHeaderPane ClassNotFoundException");
		}
		return panel;
	}
	
	public static final JPanel installHeaderAndContentPane(JDialog dialog, JPanel contentPane)
	{
		// Uses the dialog's current title and no icon, so set the title before calling.
		return installHeaderAndContentPane(dialog, contentPane, dialog.getTitle(), null);
	}

	public static final JPanel installHeaderAndContentPane(JDialog dialog, JPanel contentPane, String title, Icon icon)
	{
		JPanel headerpane = createHeaderpane(title, icon);
		if (headerpane != null)
		{
			// With a header above, the top padding is 0 so the content meets the header, while the
			// sides and bottom keep 10 pixels. Any border already set on contentPane is replaced.
			contentPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			
			JPanel packPane = new JPanel(new BorderLayout());
			packPane.add(headerpane, BorderLayout.NORTH);
			packPane.add(contentPane, BorderLayout.CENTER);
			
			// The method returns whichever pane became the dialog's content pane: this wrapper
			// here, or contentPane itself in the branch below.
			dialog.setContentPane(packPane);
			return packPane;
		} 
		else
		{
			contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			dialog.setContentPane(contentPane);
			return contentPane;
		}
			
	}
}
