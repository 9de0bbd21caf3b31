/*
 * Static Swing helpers for building prompt dialogs and panels, attaching and stripping listeners,
 * positioning windows and borders, and painting translucent shapes and curved arrow connectors.
 * The text prompts all funnel into one inputName overload, which builds either a filtered text
 * field or an editable combo box, stacks it under a label in a one-column panel, and reads the
 * value back only when the user presses OK. The painting helpers save the Graphics2D state they
 * change and put it back afterward, so a caller's later painting keeps its own settings. The
 * connector drawing reuses two arrow paths that a static initializer builds once and every call
 * shares. Desktop font hints are read from the toolkit a single time, when the class loads.
 */
package com.galvovex.elecroc.common.util;

import com.galvovex.elecroc.common.DisposeAction;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.Debug;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.lookandfeel.MacOSXElecrocListUI;
import com.galvovex.elecroc.lookandfeel.MacOSXElecrocTreeUI;
import com.galvovex.elecroc.lookandfeel.skin.Skin;
import com.galvovex.elecroc.lookandfeel.skin.SkinBorder;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ListUI;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * 图形界面工具类
 * 
 * <p>
 * 该类提供一些常用的图形用户界面工具方法
 */
public class UIUtil {
	/**
	 * One shared button UI instance; installButtonUI delegates every call to it.
	 */
	private static final ECButtonUI BUTTON_UI = ECButtonUI
			.getDefaultButtonUI();

	public static final Color BORDER_COLOR = new Color(165, 163, 151);
	public static final Color BORDER_COLOR_LIGHT = new Color(218, 218, 218);
	/**
	 * Read once at class load; the toolkit may not supply this property, so the value can be null,
	 * which setDesktopHints checks before use.
	 */
	private static final Map<?, ?> DESKTOP_HINTS = (Map<?, ?>) Toolkit
			.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
	private static FileResourceBundle accelerators;
	
	public static final Color DEFAULT_TRANSLUCENT_FILL_COLOR = new Color(251, 208, 151);
	public static final Color DEFAULT_TRANSLUCENT_EDGE_COLOR = new Color(170, 68, 0);
	
	public static final Border TOP_SHADOW_BORDER = new SkinBorder(new Skin(
			ResourceLoader.getImage("/images/framework/top_shadow_border.png"), 4, 1, 1, 1, 495),
			new Insets(0, 1, 1, 1));

	private UIUtil() {
	}

	/**
	 * Casts to Graphics2D, so a plain Graphics that is not 2D throws ClassCastException. Hints are
	 * merged only when the map is non-null and non-empty, and addRenderingHints leaves other
	 * existing hints in place.
	 */
	public static void setDesktopHints(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		if (DESKTOP_HINTS != null && !DESKTOP_HINTS.isEmpty())
			g2d.addRenderingHints(DESKTOP_HINTS);
	}

	/**
	 * Installs a null layout, so the added components keep whatever bounds the caller has set; a
	 * component without explicit bounds stays zero-sized and is not visible.
	 */
	public static void addComponents(Container container,
			Component... components) {
		container.setLayout(null);
		for (Component comp : components) {
			container.add(comp);
		}
	}

	public static void showLongMessageDialog(Component parentComp,
			String longMessage, String title, int messageType) {
		Object msgObject = createLongMessageObject(longMessage);
		JOptionPane.showMessageDialog(parentComp, msgObject, title, messageType);
	}

	/**
	 * Wraps the text in a read-only, see-through text area inside a borderless scroll pane, and
	 * caps the preferred size so long text scrolls instead of growing the dialog. Example: text
	 * that prefers 900x400 with a 15-pixel scrollbar gives width min(600,900)+15+10 = 625 and
	 * height min(250,400) = 250. The scrollbar width is reserved even when no scrollbar appears.
	 */
	public static Object createLongMessageObject(String msg) {
		JTextArea textArea = new JTextArea(msg);
		textArea.setEditable(false);
		textArea.setOpaque(false);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		Dimension d = textArea.getPreferredSize();
		d.width = Math.min(600, d.width)
				+ scrollPane.getVerticalScrollBar().getPreferredSize().width
				+ 10;
		d.height = Math.min(250, d.height);
		scrollPane.setPreferredSize(d);
		return scrollPane;
	}

	/**
	 * Same scrolling message body as showLongMessageDialog, but returns the JOptionPane result
	 * code for the chosen option.
	 */
	public static int createLongConfirmDialog(Component parentComp,
			String longMessage, String title, int optionType) {
		Object msgObject = createLongMessageObject(longMessage);
		return JOptionPane.showConfirmDialog(parentComp, msgObject, title,
				optionType);
	}

	/**
	 * Replaces any existing layout with the given FlowLayout, then adds the components in argument
	 * order.
	 */
	public static void addCompByFlowLayout(Container container,
			FlowLayout layout, Component... components) {
		container.setLayout(layout);
		for (Component comp : components) {
			container.add(comp);
		}
	}

	public static void addCompByFlowLayout(Container container,
			Component... components) {
		addCompByFlowLayout(container, new FlowLayout(), components);
	}

	/**
	 * Does nothing at all when the layout or either array is null or the lengths differ; otherwise
	 * component i is added with constraint i.
	 */
	public static void addComponents(Container container, LayoutManager layout,
			Component[] components, Object[] constraints) {
		if (layout == null || components == null || constraints == null
				|| components.length != constraints.length) {
			return;
		}
		container.setLayout(layout);
		for (int i = 0; i < components.length; i++) {
			container.add(components[i], constraints[i]);
		}
	}

	/**
	 * Each button's listener array is fetched before any removal, so removing inside the loop does
	 * not disturb the iteration.
	 */
	public static void removeAllActionListeners(JButton... buttons) {
		for (JButton btn : buttons) {
			ActionListener[] ls = btn.getActionListeners();
			for (ActionListener l : ls) {
				btn.removeActionListener(l);
			}
		}
	}

	public static void removeAllActionListeners(JRadioButton... buttons) {
		for (JRadioButton btn : buttons) {
			ActionListener[] ls = btn.getActionListeners();
			for (ActionListener l : ls) {
				btn.removeActionListener(l);
			}
		}
	}

	/**
	 * A JComboBox keeps item listeners and action listeners separately; this clears only the item
	 * listeners, and the JComboBox overload of removeAllActionListeners clears the other set.
	 */
	public static void removeAllItemListeners(@SuppressWarnings("rawtypes") JComboBox... boxs) {
		for (@SuppressWarnings("rawtypes") JComboBox box : boxs) {
			@SuppressWarnings("rawtypes")
			ItemListener[] ls = box.getItemListeners();
			for (@SuppressWarnings("rawtypes") ItemListener l : ls) {
				box.removeItemListener(l);
			}
		}
	}

	public static void removeAllActionListeners(@SuppressWarnings("rawtypes") JComboBox... boxs) {
		for (@SuppressWarnings("rawtypes") JComboBox box : boxs) {
			@SuppressWarnings("rawtypes")
			ActionListener[] ls = box.getActionListeners();
			for (@SuppressWarnings("rawtypes") ActionListener l : ls) {
				box.removeActionListener(l);
			}
		}
	}

	/**
	 * Listeners are added in argument order; passing the same listener twice registers it twice,
	 * so it is notified twice per event.
	 */
	public static void addAllActionListeners(@SuppressWarnings("rawtypes") JComboBox comp,
			ActionListener... actionListeners) {
		for (ActionListener l : actionListeners) {
			comp.addActionListener(l);
		}
	}

	public static void removeAllActionListeners(JCheckBox... checkBoxs) {
		for (JCheckBox cb : checkBoxs) {
			ActionListener[] ls = cb.getActionListeners();
			for (ActionListener l : ls) {
				cb.removeActionListener(l);
			}
		}
	}

	public static void addAllActionListeners(AbstractButton comp,
			ActionListener... actionListeners) {
		for (ActionListener l : actionListeners) {
			comp.addActionListener(l);
		}
	}

	public static void addAllItemListeners(@SuppressWarnings("rawtypes") JComboBox comp,
			ItemListener... actionListeners) {
		for (ItemListener l : actionListeners) {
			comp.addItemListener(l);
		}
	}
	
	public static void removeAllKeyListeners(JTextField... textFields){
		for(JTextField tf : textFields){
			KeyListener[] kls = tf.getKeyListeners();
			for(KeyListener kl : kls){
				tf.removeKeyListener(kl);
			}
		}
	}

	/**
	 * Affects only the panel's direct JComponent children; nested children and the panel itself
	 * keep their opacity.
	 */
	public static void setTransparent(JPanel panel) {
		for (Component c : panel.getComponents()) {
			if (c instanceof JComponent) {
				((JComponent) c).setOpaque(false);
			}
		}
	}

	/**
	 * Combo-box prompt with no character filter; passing null selectionNames gives the plain
	 * text-field prompt instead.
	 */
	public static String inputName(Component parentComp, String prompt,
			String title, String initialValue, int maxLength,
			String[] selectionNames) {
		return inputName(parentComp, prompt, title, initialValue, maxLength,
				null, selectionNames);
	}

	public static String inputName(Component parentComp, String prompt,
			String title, String initialValue, int maxLength) {
		return inputName(parentComp, prompt, title, initialValue, maxLength,
				null, null);
	}

	/**
	 * A null selectionNames gives a 30-column FilterField, whose length limit is set only when
	 * maxLength is positive; otherwise it gives an editable combo box whose FilterComboBoxEditor
	 * receives maxLength unchanged. Any initial text is selected, so typing replaces it.
	 */
	public static String inputName(Component parentComp, String prompt,
			String title, String initialValue, int maxLength,
			char[] illegalChars, String[] selectionNames) {
		JComponent inputComponent = null;
		if (selectionNames == null) {
			FilterField ff = new FilterField(true);
			ff.setColumns(30);
			if (maxLength > 0) {
				ff.setMaxLength(maxLength);
			}
			inputComponent = ff;
			if (illegalChars != null) {
				ff.setIllegalChars(illegalChars);
			}
			if (initialValue != null) {
				ff.setText(initialValue);
				ff.selectAll();
			}
		} else {
			@SuppressWarnings({ "rawtypes", "unchecked" })
			JComboBox comboBox = new JComboBox(selectionNames);
			comboBox.setEditable(true);
			inputComponent = comboBox;
			if (illegalChars != null) {
				comboBox.setEditor(new FilterComboBoxEditor(illegalChars,
						maxLength));
			} else {
				comboBox.setEditor(new FilterComboBoxEditor(maxLength));
			}
			if (initialValue != null) {
				comboBox.setSelectedItem(initialValue);
			} else {
				// With no initial value the empty string is selected, so the editor starts blank
				// rather than showing the first list entry.
				comboBox.setSelectedItem("");
			}
			comboBox.getEditor().selectAll();
		}
		final JComponent inputComp = inputComponent;
		// One column with any number of rows and a 5-pixel vertical gap puts the label directly
		// above the input.
		JPanel panel = new JPanel(new GridLayout(0, 1, 0, 5));
		panel.add(new JLabel(prompt, JLabel.LEFT));
		panel.add(inputComp);
		// Focus is requested only once the panel joins the dialog's component tree, because before
		// that the input has no window that can give it focus.
		panel.addAncestorListener(new AncestorListener() {
			@ImplementsInterface
			public void ancestorAdded(AncestorEvent event) {
				inputComp.requestFocusInWindow();
			}

			@ImplementsInterface
			public void ancestorMoved(AncestorEvent event) {
			}

			@ImplementsInterface
			public void ancestorRemoved(AncestorEvent event) {
			}

		});
		// Blocks until the dialog closes; Cancel or closing the window returns null rather than
		// the typed text.
		int result = JOptionPane.showConfirmDialog(parentComp, panel, title,
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.OK_OPTION) {
			if (inputComponent instanceof FilterField)
				return ((FilterField) inputComponent).getText();
			else
				return (String) ((JComboBox<?>) inputComponent)
						.getSelectedItem();
		} else {
			return null;
		}

	}

	/**
	 * 得到组件所在的JFrame
	 * 
	 * @param comp
	 *            组件
	 * @return JFrame JFrame
	 */
	public static JFrame getTopFrame(Component comp) {
		return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, comp);

	}

	/**
	 * 得到组件所在的JDialog
	 * 
	 * @param comp
	 *            组件
	 * @return JDialog JDialog
	 */
	public static JDialog getTopDialog(Component comp) {
		return (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, comp);

	}

	public static Frame getRootFrame() {
		return JOptionPane.getRootFrame();
	}

	/**
	 * Walks up from the event source through parents, jumping from a popup menu to its invoker,
	 * because a popup's own parent chain does not lead to the window that opened it. Returns null
	 * when the source is not a Component or no Window is found.
	 */
	public static Window windowForEvent(EventObject e) {
		if (e.getSource() instanceof Component) {
			for (Component c = (Component) e.getSource(); c != null; c = c instanceof JPopupMenu ? ((JPopupMenu) c)
					.getInvoker() : c.getParent()) {
				if (c instanceof Window) {
					return (Window) c;
				}
			}
		}
		return null;
	}

	public static void setAllTransparent(Container con, boolean includeCon) {
	}

	/**
	 * Changes the cursor only on JOptionPane's shared root frame, not on any other open window.
	 */
	public static void setUICursor(Cursor cursor) {
		getRootFrame().setCursor(cursor);
	}

	public static void setAllTransparent(Container con) {
	}

	/**
	 * Centers comp over bgComp using bgComp's location and both sizes. comp's size is clamped to
	 * bgComp's size only in the local copy, which keeps the offsets non-negative without resizing
	 * comp. Example: bgComp at (100,50) sized 800x600 and comp 200x100 puts comp at (100+300,
	 * 50+250) = (400,300).
	 */
	public static void setCenterLocation(Component bgComp, Component comp) {
		Dimension ms = bgComp.getSize();
		Dimension cs = comp.getSize();
		if (cs.height > ms.height)
			cs.height = ms.height;
		if (cs.width > ms.width)
			cs.width = ms.width;
		int sx = bgComp.getLocation().x;
		int sy = bgComp.getLocation().y;
		comp.setLocation(sx + (ms.width - cs.width) / 2, sy
				+ (ms.height - cs.height) / 2);
	}

	/**
	 * Frame or JFrame picks the nearest Frame ancestor, Dialog or JDialog the nearest Dialog; any
	 * other type returns without moving comp. bgComponent needs an ancestor of the chosen kind.
	 */
	public static void setCenterLocation(Class<?> topContainerType,
			Component bgComponent, Component comp) {
		Container topBgContainer = null;
		if (topContainerType == Frame.class
				|| topContainerType == JFrame.class) {
			topBgContainer = SwingUtilities.getAncestorOfClass(Frame.class,
					bgComponent);
		} else {
			if (topContainerType == Dialog.class
					|| topContainerType == JDialog.class) {
				topBgContainer = SwingUtilities.getAncestorOfClass(
						Dialog.class, bgComponent);
			} else {
				return;
			}
		}
		setCenterLocation(topBgContainer, comp);
	}

	/**
	 * A window's parent is its owner, so a dialog owned by a frame is centered over that frame, as
	 * main does.
	 */
	public static void setCenterLocation(Component comp) {
		Frame frame = (Frame) (SwingUtilities.getAncestorOfClass(Frame.class,
				comp));
		setCenterLocation(frame, comp);
	}

	/**
	 * Same clamp as setCenterLocation, but against the full default screen size, with coordinates
	 * measured from the screen origin.
	 */
	public static void centerScreenLocation(Component comp) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension ldSize = comp.getSize();
		if (ldSize.height > screenSize.height)
			ldSize.height = screenSize.height;
		if (ldSize.width > screenSize.width)
			ldSize.width = screenSize.width;
		comp.setLocation((screenSize.width - ldSize.width) / 2,
				(screenSize.height - ldSize.height) / 2);
	}

	public static void installButtonUI(JButton... buttons) {
		BUTTON_UI.installButtonUI(buttons);
	}

	public static final ListUI createMacOSXListUI(JComponent c) {
		return (ListUI) MacOSXElecrocListUI.createUI(c);
	}

	public static final TreeUI createMacOSXTreeUI(JComponent c) {
		return (TreeUI) MacOSXElecrocTreeUI.createUI(c);
	}

	public static void setNoBorder(JComponent... components) {
		for (JComponent comp : components) {
			comp.setBorder(null);
		}
	}

	public static void setUneditable(JTextField... components) {
		for (JTextField comp : components) {
			comp.setEditable(false);
		}
	}

	public static void setOpaque(JTextField... components) {
		for (JTextField comp : components) {
			comp.setOpaque(false);
		}
	}

	/**
	 * Climbs the parent chain until a JComponent reports isValidateRoot. It stops at the first
	 * parent that is not a JComponent, such as a window, and returns that, or returns null when
	 * comp has no parent.
	 */
	public static Container getValidateRoot(JComponent comp) {
		Container con = comp.getParent();
		if (con instanceof JComponent) {
			JComponent father = (JComponent) con;
			if (father.isValidateRoot()) {
				return father;
			} else {
				return getValidateRoot(father);
			}
		} else {
			return con;
		}
	}

	/**
	 * Nested JPanels are recursed into instead of being enabled or disabled themselves; children
	 * that are not JComponents are skipped.
	 */
	public static void setAllComponentsEnabled(JPanel panel, boolean isEnabled) {
		for (Component c : panel.getComponents()) {
			if (c instanceof JComponent) {
				if (c instanceof JPanel) {
					setAllComponentsEnabled((JPanel) c, isEnabled);
				} else {
					((JComponent) c).setEnabled(isEnabled);
				}
			}
		}
	}

	/**
	 * Manual demo: a frame whose button opens a 200x200 dialog that is centered over the frame
	 * through setCenterLocation(Component).
	 */
	@Debug
	public static void main(String[] args) {
		final JFrame f = new JFrame();
		JButton btn = new JButton("test");
		f.setLayout(new BorderLayout());
		f.getContentPane().add(btn, BorderLayout.NORTH);
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JDialog dlg = new JDialog(f, "hello");
				dlg.setSize(200, 200);
				UIUtil.setCenterLocation(dlg);
				dlg.setVisible(true);
			}
		});
		f.setSize(600, 500);
		f.setVisible(true);
	}
	
	/**
	 * 绘制半透明的图形
	 * @param g2d Graphics2D对象
	 * @param shape 绘制的图形
	 * @param fillColor 填充的颜色，为null时不填充
	 * @param fillAlpha 填充的透明度，区间为[0,1],0为全透明，1为不透明
	 * @param edgeColor 图形边界线的颜色，为null时不绘制边界
	 * @param edgeAlpha 边界线的透明度，区间为[0,1],0为全透明，1为不透明
	 */
	public static void drawTranslucentShape(Graphics2D g2d, Shape shape, Color fillColor, float fillAlpha, Color edgeColor, float edgeAlpha){
		// The antialiasing hint and composite are saved here and restored at the end, so the alpha
		// set below does not leak into the caller's painting.
		Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Composite oldComposite = g2d.getComposite();
		
		//绘制采用抗锯齿
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		//填充图形
		if(fillColor!=null){
			// SRC_OVER blends the fill over what is already drawn at fillAlpha;
			// AlphaComposite.getInstance rejects alpha values outside [0,1] with
			// IllegalArgumentException.
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fillAlpha));
			g2d.setColor(fillColor);
			g2d.fill(shape);
		}
		//绘制边界
		if(edgeColor!=null){
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, edgeAlpha));
			g2d.setColor(edgeColor);
			g2d.draw(shape);
		}
		
		//恢复原来的设置
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
		g2d.setComposite(oldComposite);
	}
	
	public static void drawTranslucentShape(Graphics2D g2d, Shape shape){
		// Defaults: orange fill at 20% opacity with a darker brown-orange edge at 50% opacity.
		drawTranslucentShape(g2d, shape, DEFAULT_TRANSLUCENT_FILL_COLOR, 0.2F, DEFAULT_TRANSLUCENT_EDGE_COLOR, 0.5F);
	}
	
	/**
	 * Both buttons get the shared button UI, and Cancel always gets a DisposeAction listener. The
	 * window-level install and the Enter-key default button are applied only if okButton already
	 * sits inside a JDialog or JFrame when this is called.
	 */
	public static void configOkCancelButton(JButton okButton, JButton cancelButton){
		ECButtonUI ec = ECButtonUI.getDefaultButtonUI();
		ec.installButtonUI(okButton);
		ec.installButtonUI(cancelButton);
		
		DisposeAction disposeAction = new DisposeAction();
		cancelButton.addActionListener(disposeAction);
		//默认按钮
		Window win = SwingUtilities.getWindowAncestor(okButton);
		if(win instanceof JDialog){
			JDialog dlg = (JDialog)win;
			disposeAction.installOnDialog(dlg);
			
			//默认按钮
			dlg.getRootPane().setDefaultButton(okButton);
		}else if(win instanceof JFrame){
			JFrame frame = (JFrame)win;
			disposeAction.installOnFrame(frame);
			//默认按钮
			frame.getRootPane().setDefaultButton(okButton);
		}
	}
	
	/**
	 * Each factory wraps c in a new CompBorderUnit and applies the first edit, so further edits
	 * can be chained on the returned unit.
	 */
	public static CompBorderUnit setBorder(JComponent c, Border b){
		return new CompBorderUnit(c).setBorder(b);
	}
	
	public static CompBorderUnit insertBorder(JComponent c, Border b){
		return new CompBorderUnit(c).insertBorder(b);
	}
	
	public static CompBorderUnit appendBorder(JComponent c, Border b){
		return new CompBorderUnit(c).appendBorder(b);
	}
	
	/**
	 * Holds one component so border edits can be chained; each edit reads the border currently
	 * set, so the order of calls decides how the borders nest.
	 */
	public static class CompBorderUnit{
		private JComponent c;
		public CompBorderUnit(JComponent c){
			this.c = c;
		}
		
		public CompBorderUnit setBorder(Border b){
			c.setBorder(b);
			return this;
		}
		
		/**
		 * The new border goes outside the existing one (outer b, inner old). Example: an
		 * empty-padding border followed by appendBorder with a line border draws the line outside
		 * the padding.
		 */
		public CompBorderUnit appendBorder(Border b){
			Border oldBorder = c.getBorder();
			if(oldBorder == null){
				c.setBorder(b);
			}else{
				c.setBorder(BorderFactory.createCompoundBorder(b, oldBorder));
			}
			return this;
		}
		
		/**
		 * The new border goes inside the existing one, between the old border and the content.
		 */
		public CompBorderUnit insertBorder(Border b){
			Border oldBorder = c.getBorder();
			if(oldBorder == null){
				c.setBorder(b);
			}else{
				c.setBorder(BorderFactory.createCompoundBorder(oldBorder, b));
			}
			return this;
		}
	}
	
	/**
	 * Each side flagged true gets a 1-pixel matte edge in Metal's control dark shadow color; sides
	 * flagged false get 0.
	 */
	public static void setScrollBarBorder(JScrollBar scrollbar, boolean top, boolean left, boolean bottom, boolean right){
		scrollbar.setBorder(BorderFactory.createMatteBorder(top?1:0, left?1:0, bottom?1:0, right?1:0, MetalLookAndFeel.getControlDarkShadow()));
	}
	
	public static void setFullScrollBarBorder(JScrollBar scrollbar){
		setScrollBarBorder(scrollbar, true, true, true, true);
	}
	
	/**
	 * True on macOS as reported by SystemParam; elsewhere false only when the java.version
	 * property begins with "1.5".
	 */
	public static boolean isTranslucencySupported(){
		if(SystemParam.getInstance().isMacOS()){
			return true;
		}
		
		String version = System.getProperty("java.version");
		if(version.startsWith("1.5")){
			return false;
		}else{
			return true;
		}
		
	}
	
	/**
	 * On macOS this works through the background alpha. Elsewhere it calls the method
	 * reflectively, and any failure, such as the class or method being absent, is printed while
	 * the window stays unchanged.
	 */
	public static void setWindowOpaque(Window window, boolean opaque){
		if(SystemParam.getInstance().isMacOS()){
			// On macOS, a fully transparent background color makes the window non-opaque, and a
			// background color without alpha makes it opaque again.
			if(opaque){
				Color bg = window.getBackground();
				if(bg != null){
					// The single-int Color constructor ignores the alpha bits, so the same RGB
					// comes back fully opaque.
					window.setBackground(new Color(bg.getRGB()));
				}
			}else{
				window.setBackground(new Color(0, 0, 0, 0));
			}
		}else{//该类不是公开API，并非每个JDK都提供，只能通过反射调用
			try{
				Class<?> utilClass = Class.forName("com.sun.awt.AWTUtilities");
				Method method = utilClass.getMethod("setWindowOpaque",  Window.class, boolean.class);
				method.invoke(null, window, Boolean.valueOf(opaque));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Round strokes for the connector: 5 pixels for the colored outline, 3 for the light core, and
	 * 1 for the arrowhead edge.
	 */
	private static final Stroke LINK_STOKE1 = new BasicStroke(5.0f,
			BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	private static final Stroke LINK_STOKE2 = new BasicStroke(3.0f,
			BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	private static final Stroke LINK_STOKE3 = new BasicStroke(1.0f,
			BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	public static final Color LINK_COLOR1 = new Color(136, 138, 133);
	private static final Color LINK_COLOR2 = new Color(238, 238, 236);
	private static final GeneralPath ARROW_SHAPE = new GeneralPath();
	private static final GeneralPath ARROW_EDGE_SHAPE = new GeneralPath();
	
	static {
		// The arrow points along +x with its tip at (8,0) and its base from (0,-7) to (0,7). The
		// edge path is open and starts at (0,-2) and ends at (0,2), leaving the middle of the base
		// undrawn where the curve runs into the arrow.
		float[] px = { 0f, 0f, 8f, 0f, 0f };
		float[] py = { -2f, -7f, 0f, 7f, 2f };
		ARROW_SHAPE.moveTo(px[1], py[1]);
		ARROW_SHAPE.lineTo(px[2], py[2]);
		ARROW_SHAPE.lineTo(px[3], py[3]);
		ARROW_SHAPE.closePath();
		ARROW_EDGE_SHAPE.moveTo(px[0], py[0]);
		ARROW_EDGE_SHAPE.lineTo(px[1], py[1]);
		ARROW_EDGE_SHAPE.lineTo(px[2], py[2]);
		ARROW_EDGE_SHAPE.lineTo(px[3], py[3]);
		ARROW_EDGE_SHAPE.lineTo(px[4], py[4]);
	}
	
	/**
	 * The control points sit horizontally off each end by half the horizontal distance, clamped to
	 * [30,100], at the endpoints' own heights, so the curve leaves and arrives horizontally.
	 * Example: start (0,0) and end (300,100) give distx 150 clamped to 100, so cx1=100, cx2=200
	 * and an arrow angle of 0.
	 */
	public static void drawCubicCurveConnector(
			Graphics g,
			Point2D startPoint, int startPointYOffset,
			Point2D endPoint) {
		double x1 = startPoint.getX();
		// startPointYOffset moves only the start point's y, not the end point.
		double y1 = startPoint.getY() + startPointYOffset;
		double x2 = endPoint.getX();
		double y2 = endPoint.getY();
		double distx = Math.abs(x2 - x1) * .5;
		distx = Math.min(100.0d, Math.max(30.0d, distx));
		double cx1, cx2;
		double arrowAngle;
		if (x1 < x2) {
			cx1 = x1 + distx;
			cx2 = x2 - distx;
			arrowAngle = 0;
		} else {
			cx1 = x1 - distx;
			cx2 = x2 + distx;
			arrowAngle = Math.PI;
		}
		
		//高度相近时直接画一条直线
		if (Math.abs(y1 - y2) < 10) {
			y2 = y1;
			cx1 = x1;
			cx2 = x2;
		}
		drawCubicCurveConnector(g, x1, y1, x2, y2, cx1, y1, cx2, y2,
				arrowAngle, LINK_COLOR1);
	}
	
	/**
	 * Draws the curve twice, first wide in the given color and then narrower in a light color,
	 * which gives a light line with a colored outline. It then moves the origin to the end point
	 * to draw the arrowhead, and afterward restores the stroke, hints and transform.
	 */
	public static void drawCubicCurveConnector(Graphics g, double x1, double y1, double x2, double y2,
			double cx1, double cy1, double cx2, double cy2, double arrowAngle, Color color) {
		Graphics2D g2d = (Graphics2D) g;

		// Save graphic context's original transform.
		AffineTransform oldTransform = g2d.getTransform();
		Stroke oldStroke = g2d.getStroke();
		// setRenderingHints at the end replaces the whole hint set with this saved copy, which
		// also undoes the antialiasing change.
		RenderingHints oldHints = g2d.getRenderingHints();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		CubicCurve2D.Double curve = new CubicCurve2D.Double(x1, y1, cx1, cy1,
				cx2, cy2, x2, y2);
		g2d.setStroke(LINK_STOKE1);
		g2d.setColor(color);
		g2d.draw(curve);
		g2d.setStroke(LINK_STOKE2);
		g2d.setColor(LINK_COLOR2);
		g2d.draw(curve);
		// Draw arrow at the end of the connector.
		g2d.translate(x2, y2);
		g2d.rotate(arrowAngle);
		g2d.setStroke(LINK_STOKE3);
		g2d.setColor(LINK_COLOR2);
		g2d.fill(ARROW_SHAPE);
		g2d.setColor(color);
		g2d.draw(ARROW_EDGE_SHAPE);
		// Restore graphic context back to its original settings.
		g2d.setStroke(oldStroke);
		g2d.setRenderingHints(oldHints);
		g2d.setTransform(oldTransform);
	}
}
