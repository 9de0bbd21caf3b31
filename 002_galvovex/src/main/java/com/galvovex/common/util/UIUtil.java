/*
 * Static Swing helpers used across the application's screens: they walk component trees to change
 * opacity or enabled state, build modal input and long-message dialogs, compose borders, paint
 * translucent shapes and tag components with style names through a client property. The only
 * shared state is the accelerator table, read once from a properties resource when the class
 * loads. getKeyStroke reads that table, and installAccelerator and registerKeyboardAction depend
 * on it to bind keystrokes to actions and to add the key text to tooltips. Dialog setup helpers
 * look up the owning window through the component hierarchy, so the components must already be
 * placed in that window.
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
 * 界面工具类
 */
public class UIUtil {
	/**
	 * 颜色常量 用于通用的控件该边颜色
	 */
	public static final Color BORDER_COLOR = new Color(0xA5, 0xA3, 0x97);
	public static final Color BORDER_COLOR_LIGHT = new Color(0xda, 0xda, 0xda);
	
	/**
	 * Maps action command names to keystroke strings such as "ctrl S", in the format
	 * KeyStroke.getKeyStroke(String) parses; filled once by the static block below and read only
	 * through getKeyStroke.
	 */
	private static FileResourceBundle accelerators;
	/**
	 * Default colours for the two-argument drawTranslucentShape, which fills at 20% opacity and
	 * outlines at 50%.
	 */
	public static final Color DEFAULT_TRANSLUCENT_FILL_COLOR = new Color(0x72, 0x9f, 0xcf);
	public static final Color DEFAULT_TRANSLUCENT_EDGE_COLOR = new Color(0x20, 0x4a, 0x87);
	
	/**
	 * 快捷键设置
	 */
	static {
		// Runs once when the class loads; on IOException the stack trace is printed and the field
		// keeps its default null.
		try {
			accelerators = new FileResourceBundle(UIUtil.class.getResource("/resource/accelerator.properties"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private UIUtil() {}
	/**
	 * 将Container的布局设为null并加入指定组件
	 */
	public static final void addComponents(Container con, Component...comps) {
		// With a null layout nothing positions the components, so the caller must give each one
		// bounds; they are added in argument order.
		con.setLayout(null);
		for(Component comp : comps)
			con.add(comp);
	}
	
	/**
	 * Read once at class load; the toolkit may return null when the desktop publishes no font
	 * hints, which setDesktopHints checks for.
	 */
	private static final Map<?, ?> DESKTOP_HINTS = (Map<?, ?>)Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
	
	/**
	 * 设置文本、图片等绘制的反走样效果
	 */
	public static final void setDesktopHints(Graphics g) {
		// The cast assumes a Graphics2D, as Swing passes to paint methods; when no hints are
		// available the graphics is left unchanged.
		Graphics2D g2d = (Graphics2D)g;
		if(DESKTOP_HINTS != null && !DESKTOP_HINTS.isEmpty())
			g2d.addRenderingHints(DESKTOP_HINTS);
	}
	
	/**
	 * 将一个Container中所含有的组件全部设置为透明
	 */
	public static final void setAllTransparent(Container con) {
		// Leaves the container itself opaque and changes only what it holds.
		setAllTransparent(con, false);
	}
	/**
	 * 将一个Container自身及其所含有的组件全部设置为透明（递归进入JPanel、JTabbedPane和JScrollPane）
	 */
	public static final void setAllTrans(Container con) {
		// Unlike setAllTransparent, every level including the top container is made non-opaque,
		// and JScrollPane is also recursed into, so its viewport and scroll bars become
		// non-opaque; the view inside the viewport is not reached because JViewport is not one of
		// the recursed types.
		if(con instanceof JComponent)
			((JComponent)con).setOpaque(false);
		for(Component c : con.getComponents()) {
			if(c instanceof JComponent) {
				// Text fields, combo boxes and buttons keep their own opacity so their backgrounds
				// still paint; they are not recursed types, so skipping them loses no recursion.
				if(c instanceof JTextField || c instanceof JComboBox || c instanceof JButton)
					continue;
				((JComponent)c).setOpaque(false);
			}
			if(c instanceof JPanel || c instanceof JTabbedPane || c instanceof JScrollPane) {
				Container container = (Container)c;
				setAllTrans(container);
			}
		}
	}
	
	/**
	 * 将一个Container中所含有的组件全部设置为透明
	 */
	public static final void setAllTransparent(Container con, boolean includeCon) {
		// includeCon affects only the top level; nested panels are made non-opaque by the loop
		// before the recursive call, which passes false.
		if(includeCon && con instanceof JComponent)
			((JComponent)con).setOpaque(false);
		for(Component c : con.getComponents()) {
			if(c instanceof JComponent) {
				if(c instanceof JTextField || c instanceof JComboBox || c instanceof JButton)
					continue;
				((JComponent)c).setOpaque(false);
			}
			// JScrollPane is not recursed into here, so a scroll pane's viewport and scroll bars
			// keep their opacity.
			if(c instanceof JPanel || c instanceof JTabbedPane) {
				Container container = (Container)c;
				setAllTransparent(container);
			}
		}
	}
	
	/**
	 * 通用的名称输入
	 */
	public static final String inputName(Component parentComp, 
			String prompt, String title, String initialValue, int maxLength, 
			String[] selectionNames) {
		// Same as the full overload with no illegal characters.
		return inputName(parentComp, prompt, title, initialValue, maxLength, null, selectionNames);
	}
	/**
	 * 通用的名称输入
	 */
	public static final String inputName(Component parentComp, 
			String prompt, String title, String initialValue, int maxLength) {
		// Plain text-field prompt with no character filter and no suggestions.
		return inputName(parentComp, prompt, title, initialValue, maxLength, null, null);
	}
	/**
	 * Shows a modal OK/Cancel prompt. With selectionNames null a FilterField is used; otherwise an
	 * editable combo lists the names. Returns the entered text on OK and null on Cancel or when
	 * the dialog is closed. A maxLength of zero or less leaves the field unlimited, while the
	 * combo editor receives maxLength unchanged.
	 */
	public static final String inputName(Component parentComp, 
			String prompt, String title, String initialValue, int maxLength, char[] illegalChars, String[] selectionNames) {
		JComponent inputComponent = null;
		if(selectionNames == null) {
			FilterField ff = new FilterField(true);
			ff.setColumns(30);
			if(maxLength > 0) ff.setMaxLength(maxLength);
			inputComponent = ff;
			if(illegalChars != null)
				ff.setIllegalChars(illegalChars);
			if(initialValue != null) {
				ff.setText(initialValue);
				// Selecting the initial text lets the first keystroke replace it.
				ff.selectAll();
			}
		} else {
			JComboBox comboBox = new JComboBox<String>(selectionNames);
			comboBox.setEditable(true);
			inputComponent = comboBox;
			if(illegalChars != null)
				comboBox.setEditor(new FilterComboBoxEditor(illegalChars, maxLength));
			else
				comboBox.setEditor(new FilterComboBoxEditor(maxLength));
			if(initialValue != null) {
				comboBox.setSelectedItem(initialValue);
			} else {
				// An editable combo accepts an item not in its list, so "" starts the editor blank
				// instead of showing the first suggestion.
				comboBox.setSelectedItem("");
			}
			comboBox.getEditor().selectAll();
		}
		final JComponent inputComp = inputComponent;
		// One column with a 5-pixel vertical gap puts the label directly above the input.
		JPanel p = new JPanel(new GridLayout(0, 1, 0, 5));
		p.add(new JLabel(prompt, JLabel.LEFT));
		p.add(inputComp);
		// Focus can only be requested once the panel is inside the dialog's hierarchy, so it is
		// done when the panel gets an ancestor; this gives the input focus instead of the OK
		// button.
		p.addAncestorListener(new AncestorListener() {
			@Override
			@ImplementsInterface
			public void ancestorAdded(AncestorEvent event) {
				inputComp.requestFocusInWindow();
			}
			@Override
			@ImplementsInterface
			public void ancestorMoved(AncestorEvent event) {}
			@Override
			@ImplementsInterface
			public void ancestorRemoved(AncestorEvent event) {}
		});
		// Blocks until the user closes the dialog.
		int r = JOptionPane.showConfirmDialog(parentComp, p, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Any result other than OK, including CLOSED_OPTION from the window's close button, yields
		// null.
		if(r == JOptionPane.OK_OPTION) {
			if(inputComponent instanceof FilterField)
				return ((FilterField)inputComponent).getText();
			else
				return (String)((JComboBox)inputComponent).getSelectedItem();
		} else {
			return null;
		}
	}
	/**
	 * 通过EventObject来获得事件源所在的Window，可以用于对话框的父窗口选取
	 */
	public static final Window windowForEvent(EventObject e) {
		// Returns null when the source is not a Component or has no window ancestor.
		if(e.getSource() instanceof Component) {
			Component c = (Component)e.getSource();
			while(c != null) {
				if(c instanceof Window) return (Window)c;
				// A popup menu is followed through its invoker, so an event from a menu item
				// resolves to the window of the component that opened the menu.
				if(c instanceof JPopupMenu)
					c = ((JPopupMenu)c).getInvoker();
				else
					c = c.getParent();
			}
		}
		return null;
	}
	
	/**
	 * Cancel disposes the window; OK becomes the root pane's default button, so Enter triggers it.
	 * okButton must already be inside a JDialog or JFrame, otherwise only the cancel listener is
	 * installed.
	 */
	public static final void configOkCancelButton(JButton okButton, JButton cancelButton) {
		DisposeAction disposeAction = new DisposeAction();
		cancelButton.addActionListener(disposeAction);
		Window win = SwingUtilities.getWindowAncestor(okButton);
		if(win instanceof JDialog) {
			JDialog dlg = (JDialog)win;
			disposeAction.installOnDialog(dlg);
			dlg.getRootPane().setDefaultButton(okButton);
		} else if(win instanceof JFrame) {
			JFrame frame = (JFrame)win;
			disposeAction.installOnFrame(frame);
			frame.getRootPane().setDefaultButton(okButton);
		}
	}
	
	/**
	 * Each of these helpers starts a CompBorderUnit chain on c, so further border calls can
	 * follow.
	 */
	public static final CompBorderUnit setBorder(JComponent c, Border b) {
		return (new CompBorderUnit(c)).setBorder(b);
	}
	public static final CompBorderUnit appendBorder(JComponent c, Border b) {
		return (new CompBorderUnit(c)).appendBorder(b);
	}
	public static final CompBorderUnit insertBorder(JComponent c, Border b) {
		return (new CompBorderUnit(c)).insertBorder(b);
	}
	
	/**
	 * Wraps one component so border edits can be chained; every method changes the component's
	 * border right away and returns this.
	 */
	public static final class CompBorderUnit {
		private JComponent c;
		public CompBorderUnit(JComponent c) {
			this.c = c;
		}
		public CompBorderUnit setBorder(Border b) {
			c.setBorder(b);
			return this;
		}
		/**
		 * The new border goes outside the existing one: createCompoundBorder takes the outer
		 * border first. For example, appending a line border to a component with a 5-pixel empty
		 * border draws the line outside the padding.
		 */
		public CompBorderUnit appendBorder(Border b) {
			Border oldBorder = c.getBorder();
			if(oldBorder == null)
				c.setBorder(b);
			else
				c.setBorder(BorderFactory.createCompoundBorder(b, oldBorder));
			return this;
		}
		/**
		 * The new border goes inside the existing one, between it and the content.
		 */
		public CompBorderUnit insertBorder(Border b) {
			Border oldBorder = c.getBorder();
			if(oldBorder == null)
				c.setBorder(b);
			else
				c.setBorder(BorderFactory.createCompoundBorder(oldBorder, b));
			return this;
		}
	}

	/**
	 * 设置滚动条的border，以指定的参数为true来设置某条边被绘制
	 */
	public static final void setScrollBarBorder(JScrollBar scrollbar, boolean top, boolean left, boolean bottom, boolean right) {
		// A 1-pixel matte in Metal's dark control shadow colour on each side whose flag is true
		// and none on the others.
		scrollbar.setBorder(BorderFactory.createMatteBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, MetalLookAndFeel.getControlDarkShadow()));
	}
	public static final void setFullScrollBarBorder(JScrollBar scrollbar) {
		setScrollBarBorder(scrollbar, true, true, true, true);
	}

	/**
	 * KeyStroke.getKeyStroke(String) returns null for a null or malformed string, so callers must
	 * allow for a null result.
	 */
	public static final KeyStroke getKeyStroke(String actionName) {
		return KeyStroke.getKeyStroke(accelerators.getString(actionName));
	}
	
	/**
	 * The accelerator is set before the tooltip is updated, because installAcceleratedTooltips
	 * reads ACCELERATOR_KEY.
	 */
	public static final void installAccelerator(Action action, String actionName) {
		action.putValue(Action.ACCELERATOR_KEY, getKeyStroke(actionName));
		installAcceleratedTooltips(action);		
	}

    /**
     * Uses the action's ACTION_COMMAND_KEY as the lookup name in the accelerator table.
     */
    public static final void installAccelerator(Action action) {
		action.putValue(Action.ACCELERATOR_KEY, getKeyStroke((String)action.getValue(Action.ACTION_COMMAND_KEY)));
		installAcceleratedTooltips(action);		
	}
	
	/**
	 * 注册一个快捷键
	 */
	public static final void registerKeyboardAction(RootPaneContainer container, 
			Action action) {
		// Binding on the root pane with WHEN_IN_FOCUSED_WINDOW makes the key work wherever focus
		// is inside the window.
		registerKeyboardAction(container.getRootPane(), action, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	public static final void registerKeyboardAction(JComponent component, 
			Action action) {
		registerKeyboardAction(component, action, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	/**
	 * 注册一个快捷键
	 */
	public static final void registerKeyboardAction(JComponent component, 
			Action action, int condition) {
		// The actions of a PopupMenuAction are registered first. There is no return afterwards, so
		// the popup action itself is also bound below if it has a command name and a keystroke.
		if(action instanceof PopupMenuAction) {
			for(Action act : ((PopupMenuAction)action).getActions()) {
				registerKeyboardAction(component, act, condition);
			}
		}
		String actionName = (String)action.getValue(Action.ACTION_COMMAND_KEY);
		// The command name is the ActionMap key, so an action without one is not bound.
		if(actionName == null) return;
		KeyStroke accelerator = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);
		// A keystroke already set on the action takes precedence over the one from the properties
		// table.
		if(accelerator == null) accelerator = UIUtil.getKeyStroke(actionName);
		if(accelerator == null) return;
		// Both maps are keyed by the same name, so a second action with the same command name
		// replaces the first.
		component.getInputMap(condition).put(accelerator, actionName);
		component.getActionMap().put(actionName, action);
	}
	
	/**
	 * 改变Action的ToolTip，加入加速键的信息
	 */
	public static final Action installAcceleratedTooltips(Action action) {
		// Turns a description of "Save" with a Ctrl+S accelerator into "Save (Ctrl+S)". Nothing
		// changes when either the key text or the description is empty. Each call appends again,
		// so calling it twice doubles the suffix.
		String accelerator = getAcceleratorText(
				(KeyStroke)action.getValue(Action.ACCELERATOR_KEY));
		if(accelerator != null && !accelerator.equals("")) {
			Object description = action.getValue(Action.SHORT_DESCRIPTION);
			if(description != null && !description.toString().equals("")) {
				description += " (" + accelerator + ")";
				action.putValue(Action.SHORT_DESCRIPTION, description);
			}
		}
		return action;
	}
	
	/**
	 * 获得加速键的提示信息
	 */
	public static final String getAcceleratorText(KeyStroke accelerator) {
		// The delimiter comes from the current look and feel, with "+" when none is defined.
		String acceleratorDelimiter = UIManager.getString("MenuItem.acceleratorDelimiter");
		if (acceleratorDelimiter == null) { acceleratorDelimiter = "+"; }
        //Get the modifiers text
		String acceleratorText = "";
		// A null accelerator gives "".
		if (accelerator != null) {
			int modifiers = accelerator.getModifiers();
			// Without modifiers no prefix or delimiter is written, so a plain F5 gives just "F5".
			if (modifiers > 0) {
				acceleratorText = KeyEvent.getKeyModifiersText(modifiers);
				acceleratorText += acceleratorDelimiter;
			}
			//Get the key text
			int keyCode = accelerator.getKeyCode();
			// A key code of 0 (VK_UNDEFINED) marks a typed-character keystroke, so the character
			// itself is shown.
			if (keyCode != 0) {
				acceleratorText += KeyEvent.getKeyText(keyCode);
			} else {
				acceleratorText += accelerator.getKeyChar();
			}
		}
		return acceleratorText;
	}
	
	/**
	 * 返回某个事件中是否某个key组合键被按下
	 */
	public static final boolean isKeyPressed(KeyEvent e, int...keyModifiers) {
		// Returns true when any one of the given masks is set, not all of them; an empty list
		// gives false. getModifiers returns the old-style masks, so callers must pass the *_MASK
		// constants.
		if(e == null) return false;
		for(int modifier : keyModifiers) {
			if((e.getModifiers() & modifier) != 0) return true;
		}
		return false;
	}
	
	/**
	 * 返回MouseEvent是否为左键双击
	 */
	public static final boolean isDblclickLeftMouseButton(MouseEvent e) {
		// Any even click count counts: 2 and 4 match, 3 does not.
		if(e.getClickCount() % 2 == 0 && SwingUtilities.isLeftMouseButton(e))
			return true;
		return false;
	}
	
	/**
	 * 显示较长的消息框，文本区域的宽度最多600像素、高度最多250像素，超出部分滚动显示
	 * @param longMessage 很长的消息
	 */
	public static final void showLongMessageDialog(Component parentComp, String longMessage, String title, int messageType) {
		Object msgObject = createLongMessageObject(longMessage);
		JOptionPane.showMessageDialog(parentComp, msgObject, title, messageType);
	}

	/**
	 * Builds a read-only transparent text area inside a borderless scroll pane. Width is the
	 * text's preferred width capped at 600, plus the vertical bar's preferred width and 10 pixels;
	 * height is capped at 250. For example, text preferring 800x100 gets 600 plus bar width plus
	 * 10 wide and 100 high.
	 */
	public static final Object createLongMessageObject(String msg) {
		JTextArea textArea = new JTextArea(msg);
		textArea.setEditable(false);
		textArea.setOpaque(false);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		UIUtil.setFullScrollBarBorder(scrollPane.getHorizontalScrollBar());
		UIUtil.setFullScrollBarBorder(scrollPane.getVerticalScrollBar());
		Dimension d = textArea.getPreferredSize();
		d.width = Math.min(600, d.width) + scrollPane.getVerticalScrollBar().getPreferredSize().width + 10;
		d.height = Math.min(250, d.height);
		scrollPane.setPreferredSize(d);
		return scrollPane;
	}
	/**
	 * 绘制透明的Shape，fillColor、edgeColor可以为null来表示不填充或不描绘边缘
	 */
	public static final void drawTranslucentShape(Graphics2D g2d, Shape shape, Color fillColor, float fillAlpha, Color edgeColor, float edgeAlpha) {
		// The antialiasing hint and composite are saved here and restored at the end; the colour
		// is left at the last one set.
		Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Composite oldComposite = g2d.getComposite();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if(fillColor != null) {
			// AlphaComposite.getInstance throws IllegalArgumentException for an alpha outside 0 to
			// 1.
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fillAlpha));
			g2d.setColor(fillColor);
			g2d.fill(shape);
		}
		if(edgeColor != null) {
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, edgeAlpha));
			g2d.setColor(edgeColor);
			g2d.draw(shape);
		}
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
		g2d.setComposite(oldComposite);
	}
	
	public static final void drawTranslucentShape(Graphics2D g2d, Shape shape) {
		drawTranslucentShape(g2d, shape, DEFAULT_TRANSLUCENT_FILL_COLOR, 0.2f, DEFAULT_TRANSLUCENT_EDGE_COLOR, 0.5f);
	}
	
	/**
	 * 将Container底下的所有子组件的enabled属性设置为指定的值
	 */
	public static final void setAllEnabled(Container con, boolean enabled) {
		// Only the children are changed; con itself keeps its state. Recursion covers the same
		// three container types as setAllTrans.
		for(Component c : con.getComponents()) {
			c.setEnabled(enabled);
			if(c instanceof JPanel || c instanceof JTabbedPane || c instanceof JScrollPane) {
				Container container = (Container)c;
				setAllEnabled(container, enabled);
			}
		}
	}
	/**
	 * 返回java.version属性的jdk版本值（用于jdk5的os扩展判断）
	 */
	public static final float getJDKVersion() {
		// Builds a float from the first three characters plus the fifth: "1.6.0_20" gives "1.6" +
		// "0" = "1.60", that is 1.6f. "1.5" is the default when the property is absent.
		String ver = System.getProperty("java.version", "1.5");
		String tmp = ver.length() >= 3 ? ver.substring(0, 3) : ver;
		if(ver.length() >= 5)
			tmp += ver.charAt(4);
		Float javaVersion = Float.valueOf(tmp);
		return javaVersion;
	}
	/**
	 * 判断当前是否为mac os环境
	 */
	public static final boolean isMacOS() {
		// Matches any os.name that begins with "Mac".
		return System.getProperty("os.name").startsWith("Mac");
	}
	/**
	 * 判断当前是否为jdk5版本的mac os环境
	 */
	public static final boolean isJava5OnMacOS() {
		// Compares against 1.6f, so a "1.5.0" runtime (1.50) matches and "1.6.0" does not.
		if(isMacOS() && UIUtil.getJDKVersion() < 1.6f)
			return true;
		else
			return false;
	}
	
	/**
	 * 返回默认情况下界面的业务布局分割显示比例
	 * @param index		0: 设定日志分割信息比例；1：设定文件目录布局的文件目录面板比例；其它：设定日志分割比例
	 */
	public static final int getDividerLocation(Component component, int index) {
		// Splits the usable screen height (height minus the top and bottom insets) into thirds
		// with integer division. On a 1080-pixel screen with a 40-pixel bottom inset, the third is
		// 1040 / 3 = 346; index 0 gives 301, index 1 gives 592 and any other index gives 346.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(component.getGraphicsConfiguration());

		int verDividerLocPre = (screenSize.height - screenInsets.top - screenInsets.bottom)
				/ (3);
		
		if(index == 0)
			return verDividerLocPre - 45;
		else if(index == 1)
			return verDividerLocPre * 2 - 100;
		else
			return verDividerLocPre;
	}
	
	/**
	 * 返回一个新创建的交换按钮
	 */
	public static final JButton createExchangeButton() {
		// A 2-pixel margin keeps the icon-only button compact; the tooltip text comes from
		// R.COMMAND_SWAP.
		JButton exchangeBtn = new JButton();
		exchangeBtn.setIcon(ResourceLoader.getImageIcon("/images/ganging/exchange.png"));
		exchangeBtn.setToolTipText(R.COMMAND_SWAP);
		exchangeBtn.setMargin(new Insets(2, 2, 2, 2));
		return exchangeBtn;
	}
	
	/**
	 * Client-property key whose value is one of the style-name constants below; setCustomStyle
	 * writes it.
	 */
	public static final String CUSTOM_STYLE_NAME_KEY = "CustomStyleName";
	
	public static final void setCustomStyle(JComponent c, String styleName) {
		c.putClientProperty(CUSTOM_STYLE_NAME_KEY, styleName);
	}
	
	public static final void setCustomStyle(String styleName, JComponent...components) {
		for(JComponent c : components) {
			setCustomStyle(c, styleName);
		}
	}
	
	public static final String GRID_PANEL_STYLE = "GridPanelStyle";
	public static final String VIEW_TITLE_BAR_STYLE = "ViewTitleBarStyle";
	/* table */
	public static final String DEFAULT_TABLE_HEADER_CELL_RENDERER_STYLE = "DefaultTableHeaderCellRendererStyle";

	/* toolbar */
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_1 = "ToolBarWithBackgroundStyle1";
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_2 = "ToolBarWithBackgroundStyle2";
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_3 = "ToolBarWithBackgroundStyle3";
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_4 = "ToolBarWithBackgroundStyle4";
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_5 = "ToolBarWithBackgroundStyle5";
	public static final String TOOLBAR_WITH_BACKGROUND_STYLE_6 = "ToolBarWithBackgroundStyle6";
	
	public static final String STATUSBAR_PANEL_STYLE = "StatusBarPanelStyle";
	
	public static final String GANGING_TOOLBAR_BUTTON_STYLE = "GangingToolBarButtonStyle";
	public static final String GANGING_TOOLBAR_TOGGLE_BUTTON_STYLE = "GangingToolBarToggleButtonStyle";
	public static final String TOOLBAR_PANEL_WITH_ROUND_BORDER_STYLE = "ToolBarPanelWithRoundBorderStyle";
	
	public static final String GANGING_TABBED_PANE_STYLE = "GangingTabbedPaneStyle";
	
	public static final String NONE_STYLE = "NoneStyle";
	
	public static final String VIEW_TITLE_BAR_LIGHT_STYLE = "ViewTitleBarLightStyle";
	public static final String TOOLBAR_BUTTON_STYLE_SMALL = "ToolBarButtonStyleSmall";
	
	/* buttons */
	public static final String DEFAULT_BUTTON_STYLE = "DefaultButtonStyle";
	public static final String DEFAULT_TOGGLE_BUTTON_STYLE = "DefaultToggleButtonStyle";
	public static final String BROWSE_BUTTON_STYLE = "BrowseButtonStyle";
	public static final String ROUND_BUTTON_STYLE = "RoundButtonStyle";
	public static final String TOOLBAR_BUTTON_STYLE = "ToolBarButtonStyle";
	public static final String TOOLBAR_TOGGLE_BUTTON_STYLE = "ToolBarToogleButtonStyle";
	public static final String GROUPPANEL_BUTTON_STYLE = "GroupPanelButtonStyle";
	
	/**
	 * Tags every given panel with GRID_PANEL_STYLE.
	 */
	public static final void setGridPanelStyle(JPanel...panes) {
		setCustomStyle(GRID_PANEL_STYLE, panes);
	}
	
	public static final void setRoundButtonStyle(JButton...buttons) {
		setCustomStyle(ROUND_BUTTON_STYLE, buttons);
	}
	
	/**
	 * Creates the header panel by reflection through its (String, Icon) constructor. Any exception
	 * prints a message and returns null, and callers treat null as "no header".
	 */
	public static final JPanel createHeaderpane(String title, Icon icon){
		Object[] intArgs = {title, icon};
		Class[] intArgsClass = new Class[]{String.class, Icon.class};
		JPanel panel = null;
		try {
			panel = (JPanel)ReflectionUtil.getObjectByConstructor("com.galvovex.painter.DialogHeaderPane", intArgs, intArgsClass);
		} catch (Exception e) {
			System.out.println("UIUtil.createHeaderpane(): com.galvovex.painter.DialogHeaderPane ClassNotFoundException");
		}
		return panel;
	}
	/**
	 * 安装对话框的标题面板，以dialog自身的title来显示
	 */
	public static final JPanel installHeaderAndContentPane(JDialog dialog, JPanel contentPane) {
		// Uses the dialog's own title and no icon.
		return installHeaderAndContentPane(dialog, contentPane, dialog.getTitle(), null);
	}
	/**
	 * 安装对话框的标题面板并将原来的内容套入到新的内容面板中，标题面板可以是样式扩展的，以title和icon来构造
	 */
	public static final JPanel installHeaderAndContentPane(JDialog dialog, 
			JPanel contentPane, String title, Icon icon) {
		// With a header the content gets no top padding, because the header sits directly above
		// it; without one it gets 10 pixels on all sides. The returned panel is whichever one
		// became the dialog's content pane.
		JPanel headerpane = createHeaderpane(title, icon);
		if(headerpane != null) {
			contentPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
			JPanel packPane = new JPanel(new BorderLayout());
			packPane.add(headerpane, BorderLayout.NORTH);
			packPane.add(contentPane, BorderLayout.CENTER);
			dialog.setContentPane(packPane);
			return packPane;
		} else {
			contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			dialog.setContentPane(contentPane);
			return contentPane;
		}
	}
	
	public static final String DEFAULT_COMBOBOX_STYLE = "DefaultComboBoxStyle";
	public static final String DEFAULT_EDITABLE_COMBOBOX_STYLE = "EditableComboBoxStyle";
	public static final String ROUND_COMBOBOX_STYLE = "RoundComboBoxStyle";
	
	public static final String DEFAULT_TEXT_FIELD_STYLE = "DefaultTextStyle";
	public static final String BROWSE_TEXT_FIELD_STYLE = "BrowseTextFieldStyle";
	public static final String INNER_SHADOW_TEXT_FIELD_STYLE = "InnerShadowTextFieldStyle";
	
	public static final String DEFAULT_TEXT_AREA_STYLE = "DefaultTextAreaStyle";
	
	public static final String DEFAULT_EDITOR_PANE_STYLE = "DefaultEditorPaneStyle";
	
	public static final String DEFAULT_TEXT_PANE_STYLE = "DefaultTextPaneStyle";
	
	public static final String DEFAULT_SPLIT_PANE_STYLE = "DefaultSplitPaneStyle";
	
	/* split pane with one button */
	public static final String TOP_ONEBUTTON_SPLIT_PANE_STYLE = "TopOneButtonSplitPaneStyle";
	public static final String LEFT_ONEBUTTON_SPLIT_PANE_STYLE = "LeftOneButtonSplitPaneStyle";
	public static final String BOTTOM_ONEBUTTON_SPLIT_PANE_STYLE = "BottomOneButtonSplitPaneStyle";
	public static final String RIGHT_ONEBUTTON_SPLIT_PANE_STYLE = "RightOneButtonSplitPaneStyle";
	
	public static final String GROUP_BUTTON_LEFT_STYLE = "GroupButtonLeftStyle";
	public static final String GROUP_BUTTON_MIDDLE_STYLE = "GroupButtonMiddleStyle";
	public static final String GROUP_BUTTON_RIGHT_STYLE = "GroupButtonRightStyle";
	
	public static final String TOOL_BOX_TOGGLE_BUTTON_STYLE = "ToolBoxToggleButtonStyle";
	
	public static final String DOCK_TOGGLE_BUTTON_TOP_STYLE = "DockToggleButtonTopStyle";
	public static final String DOCK_TOGGLE_BUTTON_CENTER_STYLE = "DockToggleButtonCenterStyle";
	
	public static final String PAGE_EDITOR_TOOLBAR_TOGGLE_BUTTON_STYLE = "PageEditorToolBarToggleButtonStyle";
}
