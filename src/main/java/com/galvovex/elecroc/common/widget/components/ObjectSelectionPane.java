/*
 * Shows a scrolling list of objects with a check box on each row, plus buttons to check all or
 * clear all, and can put itself inside a modal OK/Cancel dialog. The checked state is kept apart
 * from the list's own row highlight, in selectionMap, keyed by object. Mouse presses on the check
 * box strip, the space key over highlighted rows, the two buttons and setSelectedObjects all
 * update that map, repaint the list and notify ChangeListeners. The renderer reads the map for
 * every row it paints. setObjects rebuilds the list model and the map together, with everything
 * unchecked.
 */
package com.galvovex.elecroc.common.widget.components;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 对象复选框选择子面板，显示所有对象，并允许用户对对象逐一进行复选框勾选，并可一键全选或全不选
 */
public class ObjectSelectionPane<T> extends JPanel implements ActionListener, MouseListener {
	
	private ObjectSelectionStateRenderer renderer;
	/**
	 * The JList's own selection is only the row highlight; whether a row is checked is stored in
	 * selectionMap.
	 */
	private JList objectList = new AreaSelectionList(new DefaultListModel());
	private JScrollPane scrollPane = new JScrollPane(objectList);
	private JButton selectAllButton = new JButton(SystemParam.getInstance().getString("word.selectAll", "\u022b\u0461"));
	private JButton selectNoneButton = new JButton(SystemParam.getInstance().getString("command.clear", "\ufffd\ufffd\ufffd"));
	
	private Collection<T> objects = Collections.emptyList();
	/**
	 * Has one entry per distinct listed object, starting at false; equal objects share one entry
	 * and so share one checked state.
	 */
	private Map<T, Boolean> selectionMap = new HashMap<T, Boolean>();
	/**
	 * Shared by both dialog methods and addExtraCtrlButton; OK and Cancel are added for each
	 * dialog call and removed afterwards, while extra buttons stay.
	 */
	private JPanel buttonCtrlPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
	/**
	 * Next GridBag row for addExtraComponent; rows 0 to 2 are taken by the scroll pane, which
	 * spans three rows.
	 */
	private int extraCompY = 3;
	
	/**
	 * 构造方法1：构建一个带有滚动条的空对象复选框列表
	 */
	public ObjectSelectionPane() {
		// A null collection skips setObjects, so the pane starts with an empty model and an empty
		// map.
		this(null);
	}

	/**
	 * 构造方法2：构造一个带有滚动条的对象复选框列表
	 * @param objects 对象集合
	 */
	public ObjectSelectionPane(Collection<T> objects) {
		super(new GridBagLayout());
		
		// 1、初始化组件布局
		// 第一排
		add(scrollPane, new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
		add(selectAllButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		// 第二排
		add(selectNoneButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
		
		// 2、渲染
		renderer = new ObjectSelectionStateRenderer();
		objectList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		objectList.setCellRenderer(renderer);
		objectList.setOpaque(false);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		// Scroll 22 px per wheel or arrow step.
		scrollPane.getVerticalScrollBar().setUnitIncrement(22);
		scrollPane.setPreferredSize(new Dimension(300, 300));
		
		// 3、复选框控制事件
		objectList.addMouseListener(this); // 点击复选框可以切换勾选状态
		// 按空格切换选择状态
		objectList.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggle-selection");
		objectList.getActionMap().put("toggle-selection", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The first highlighted row's checked state is flipped, and that value is then
				// given to every highlighted row; e.g. highlighted rows checked, unchecked,
				// checked all become unchecked.
				boolean b = false;
				Object[] selectedObjects = objectList.getSelectedValues();
				for (int i=0; i<selectedObjects.length; i++) {
					Object obj = selectedObjects[i];
					if (i == 0) {
						b = !selectionMap.get(obj); // 第一个对象的选择状态取反
					}
					// 剩下的都和第一个的状态一样
					selectionMap.put((T) obj, b);
				}
				// With no highlighted row, nothing is repainted and no event is fired.
				if (selectedObjects.length > 0) {
					objectList.repaint();
					fireSelectionChanged();
				}
			}
		});
		
		// 4、一键全选或全不选
		selectAllButton.addActionListener(this);
		selectNoneButton.addActionListener(this);
		// ctrl+a快捷键全选
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "select-all");
		// Bound WHEN_IN_FOCUSED_WINDOW, so Ctrl+A works anywhere in the window holding this pane,
		// and it runs through selectAll just like a click.
		getActionMap().put("select-all", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
		
		// 5、装配对象列表
		if (objects != null) {
			setObjects(objects);
		}
		
		// 6、初始化UI，使JButton采用ElecRoc的按钮样式
		if (!Beans.isDesignTime()) {
			ECButtonUI ec = ECButtonUI.getDefaultButtonUI();
			ec.installButtonUI(selectAllButton);
			ec.installButtonUI(selectNoneButton);
		}
		
		// 7、清除自身和所有子组件的背景colour
		UIUtil.setAllTransparent(this, false);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// One handler serves both buttons: every entry becomes true for the select-all button and
		// false for the clear button.
		for (Map.Entry<T, Boolean> entry : selectionMap.entrySet()) {
			entry.setValue(e.getSource() == selectAllButton);
		}
		objectList.repaint();
		fireSelectionChanged();
	}
	
	/**
	 * 全选
	 */
	public void selectAll() {
		// doClick(0) sends the action through actionPerformed, so the repaint and change event
		// match a real click, with no visible press delay.
		selectAllButton.doClick(0);
	}
	
	/**
	 * 全不选
	 */
	public void selectNone() {
		selectNoneButton.doClick(0);
	}
	
	/**
	 * 重新装配对象列表，清空已有的复选框选中的状态
	 * @param objects 对象列表
	 */
	public void setObjects(Collection<? extends T> objects) {
		// The caller's collection is copied, so later changes to it do not alter what getObjects
		// returns.
		this.objects = new ArrayList<T>(objects);
		DefaultListModel model = (DefaultListModel) objectList.getModel();
		model.removeAllElements();
		
		// A fresh map drops the checked state of all previous objects; no change event is fired
		// here.
		selectionMap = new HashMap<T, Boolean>();
		for (T obj : objects) {
			selectionMap.put(obj, false);
			model.addElement(obj);
		}
	}
	
	/**
	 * 获取对象在列表中显示的名称
	 * @param obj 对象
	 * @return 该对象显示的名称
	 */
	protected String getObjectName(T obj) {
		// Subclasses can override this to change the row text; the renderer calls it for every row
		// it paints.
		return obj.toString();
	}
	
	/**
	 * 获取本对象复选框列表所装配的对象列表
	 * @return 对象列表
	 */
	public Collection<T> getObjects() {
		return new ArrayList<T>(objects);
	}
	
	/**
	 * 根据给定的选中的对象列表，设置对应对象前默认复选框的勾选状态
	 * @param selectedObjects 选中的对象列表
	 */
	public void setSelectedObjects(Collection<? extends T> selectedObjects) {
		// Only objects already in the list are touched; objects in the argument that are not
		// listed are ignored, and listed objects not in it become unchecked.
		for (Map.Entry<T, Boolean> entry : selectionMap.entrySet()) {
			if (selectedObjects.contains(entry.getKey())) {
				entry.setValue(true);
			} else {
				entry.setValue(false);
			}
		}
		objectList.repaint();
		fireSelectionChanged();
	}
	
	/**
	 * 获取当前被选中的对象的索引列表
	 * @return 被选中的对象的索引列表
	 */
	public List<Integer> getSelectedObjects() {
		ArrayList<Integer> selectedObjects = new ArrayList<Integer>();
		// Walks the model in row order, so the indices match the rows; e.g. rows A, B, C with B
		// and C checked give [1, 2].
		int n = objectList.getModel().getSize();
		for (int i=0; i<n; i++) {
			Object obj = objectList.getModel().getElementAt(i);
			if (selectionMap.get(obj).equals(Boolean.TRUE)) {
				selectedObjects.add(i);
			}
		}
		return selectedObjects;
	}
	
	public List<T> getSelectObjects() {
		ArrayList<T> selectedObjects = new ArrayList<T>();
		int n = objectList.getModel().getSize();
		for (int i=0; i<n; i++) {
			T obj = (T) objectList.getModel().getElementAt(i);
			if (selectionMap.get(obj).equals(Boolean.TRUE)) {
				selectedObjects.add(obj);
			}
		}
		return selectedObjects;
	}
	
	/**
	 * 判断指定对象是否被选中
	 * @param obj 指定的对象
	 * @return true：被选中；false：未被选中
	 */
	public boolean isObjectSelected(T obj) {
		// The containsKey test makes an unlisted object report false instead of unboxing a missing
		// value.
		if (selectionMap.containsKey(obj) && selectionMap.get(obj)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 显示本对象选择窗口，并以用户点击确定后返回用户选择的对象索引数组，若用户点击取消则返回null
	 * @param parentComp 要显示的级联父窗口
	 * @param dialogTitle 对象选择窗口标题
	 * @param listTitle 对象列表标题
	 * @param allowEmptySelection 是否允许用户点击确定后没有对象被勾选，true：允许；false：不允许
	 * @return 选中的对象索引数组，或null（点击了取消按钮）
	 */
	public List<Integer> showDialog(Component parentComp, String dialogTitle, String listTitle, final boolean allowEmptySelection) {
		// The pane itself is placed in a new modal dialog; Swing removes a component from any
		// container that held it before.
		JFrame frame = UIUtil.getTopFrame(parentComp);
		final JDialog dlg = new JDialog(frame, dialogTitle, true);
		setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		JLabel listTitleLabel = new JLabel(listTitle, JLabel.LEFT);
        listTitleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		// A one-element array lets the anonymous listener set a flag that is read after the dialog
		// closes.
		final boolean[] confirmed = new boolean[1]; // 默认为false
		final JButton okButton = new JButton(SystemParam.getInstance().getString("word.confirm", "\u0237\ufffd\ufffd"));
		JButton cancelButton = new JButton(SystemParam.getInstance().getString("word.cancel", "\u0221\ufffd\ufffd"));
		buttonCtrlPane.add(okButton);
		buttonCtrlPane.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// When empty results are not allowed and nothing is checked, OK shows a message
				// and leaves the dialog open.
				if (!allowEmptySelection) {
					Collection<Integer> selectedObjects = getSelectedObjects();
					if (selectedObjects.isEmpty()) {
						JOptionPane.showMessageDialog(dlg, SystemParam.getInstance().getString("word.chooseNotEmpty", "\u0461\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd!"), SystemParam.getInstance().getString("word.choose", "\u0461\ufffd\ufffd"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
				confirmed[0] = true;
				dlg.dispose();
			}
		});
		dlg.setContentPane(new ECGridPanel(new BorderLayout(0, 10)));
		dlg.add(listTitleLabel, BorderLayout.NORTH);
		dlg.add(this, BorderLayout.CENTER);
		dlg.add(buttonCtrlPane, BorderLayout.SOUTH);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setAllTransparent(dlg.getContentPane(), false);
		dlg.pack();
		dlg.setLocationRelativeTo(parentComp);
		// On a modal dialog this call blocks until the dialog is disposed or closed.
		dlg.setVisible(true); // 显示时阻塞
		dlg.dispose();
		
		// Taking OK and Cancel back out lets a later dialog call reuse buttonCtrlPane without
		// duplicate buttons.
		buttonCtrlPane.remove(okButton);
		buttonCtrlPane.remove(cancelButton);
		// Null means the dialog was cancelled or closed without OK.
		if (confirmed[0]) {
			return getSelectedObjects();
		} else {
			return null;
		}
	}
	
	/**
	 * Same flow as showDialog, but it returns the checked objects in row order, and it uses
	 * parentComp itself as owner when that is a JFrame.
	 */
	public List<T> showDialog2(Component parentComp, String dialogTitle, String listTitle, final boolean allowEmptySelection) {
		JFrame frame = null;
		if (parentComp instanceof JFrame) {
			frame = (JFrame) parentComp;
		} else {
			frame = UIUtil.getTopFrame(parentComp);
		}
		final JDialog dlg = new JDialog(frame, dialogTitle, true);
		setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
		JLabel listTitleLabel = new JLabel(listTitle, JLabel.LEFT);
		listTitleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		final boolean[] confirmed = new boolean[1]; // 默认为false
		final JButton okButton = new JButton(SystemParam.getInstance().getString("word.confirm", "\u0237\ufffd\ufffd"));
		JButton cancelButton = new JButton(SystemParam.getInstance().getString("word.cancel", "\u0221\ufffd\ufffd"));
		buttonCtrlPane.add(okButton);
		buttonCtrlPane.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!allowEmptySelection) {
					Collection<T> selectedObjects = getSelectObjects();
					if (selectedObjects.isEmpty()) {
						JOptionPane.showMessageDialog(dlg, SystemParam.getInstance().getString("word.chooseNotEmpty", "\u0461\ufffd\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd!"), SystemParam.getInstance().getString("word.choose", "\u0461\ufffd\ufffd"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
				confirmed[0] = true;
				dlg.dispose();
			}
		});
		dlg.setContentPane(new ECGridPanel(new BorderLayout(0, 10)));
		dlg.add(listTitleLabel, BorderLayout.NORTH);
		dlg.add(this, BorderLayout.CENTER);
		dlg.add(buttonCtrlPane, BorderLayout.SOUTH);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setAllTransparent(dlg.getContentPane(), false);
		dlg.pack();
		dlg.setLocationRelativeTo(parentComp);
		dlg.setVisible(true); // 显示时阻塞
		dlg.dispose();
		
		buttonCtrlPane.remove(okButton);
		buttonCtrlPane.remove(cancelButton);
		if (confirmed[0]) {
			return getSelectObjects();
		} else {
			return null;
		}
	}
	
	/**
	 * 添加一个辅助控制按钮到对话框的按钮栏（可使用本方法添加多个按钮，按钮的顺序与添加的顺序一致）
	 * @param button 辅助控制按钮
	 */
	public void addExtraCtrlButton(JButton button) {
		// Buttons added here appear before OK and Cancel, since those two are appended each time a
		// dialog is shown.
		buttonCtrlPane.add(button);
	}
	
	/**
	 * 在当前选择列表的下方添加一个组件，比如进一步的说明文字等
	 * @param comp 添加到当前选择列表下方的组件（一般为信息说明文字Label）
	 */
	public void addExtraComponent(JComponent comp) {
		// Each call takes the next row and spans both columns, so components stack below the list
		// in the order they were added.
		add(comp, new GridBagConstraints(0, extraCompY ++, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
	}
	
	/**
	 * 设置本对象列表是否可被启用，若false，则列表不可被操作
	 * @param enabled 是否可被启用
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		objectList.setEnabled(enabled);
		selectAllButton.setEnabled(enabled);
		selectNoneButton.setEnabled(enabled);
		// Disabling also removes the row highlight; the checked states are kept.
		if (!enabled) {
			objectList.clearSelection();
		}
	}
	
	/**
	 * 添加选择状态改变事件监听器
	 * @param l 选择状态改变事件监听器
	 */
	public void addSelectionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}
	
	/**
	 * 移除选择状态改变事件监听器
	 * @param l 选择状态改变事件监听器
	 */
	public void removeSelectionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
	
	/**
	 * 触发状态改变事件
	 */
	protected void fireSelectionChanged() {
		ChangeEvent e = new ChangeEvent(this);
		// All listeners receive the same event object.
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// locationToIndex returns the nearest row even for a point below the last row, so the
		// cell-bounds check stops clicks in empty space from toggling it. Only presses left of the
		// check box width toggle; presses on the text just highlight the row.
		int index = objectList.locationToIndex(e.getPoint());
		if (index != -1 && objectList.isEnabled() && objectList.getCellBounds(index, index).contains(e.getPoint())
				&& e.getX() < renderer.getCheckBoxWidth()) {
			T obj = (T) objectList.getModel().getElementAt(index);
			selectionMap.put(obj, !selectionMap.get(obj));
			objectList.repaint(); // 重绘复选框
			fireSelectionChanged();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * 渲染列表中显示的文字以及复选框
	 */
	class ObjectSelectionStateRenderer extends JPanel implements ListCellRenderer {
		
		/**
		 * A single component is stamped for every row, so it must be fully reset on each call.
		 */
		private JCheckBox checkbox;
		private DefaultListCellRenderer renderer;
		
		public ObjectSelectionStateRenderer() {
			super(new BorderLayout());
			checkbox = new JCheckBox();
			renderer = new DefaultListCellRenderer();
			
			add(checkbox, BorderLayout.WEST);
			add(renderer, BorderLayout.CENTER);
			setOpaque(false);
			checkbox.setOpaque(false);
			setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		}
		
		/**
		 * 获取复选框宽度（px）
		 * @return 复选框宽度
		 */
		public int getCheckBoxWidth() {
			// Preferred width, used by mousePressed as the clickable strip for toggling.
			return checkbox.getPreferredSize().width;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			renderer.getListCellRendererComponent(list, getObjectName((T) value), index, isSelected, cellHasFocus); // 文字渲染
			// Opaque only when highlighted, so other rows show the list's transparent background.
			renderer.setOpaque(isSelected); // 文字使用选择颜色
			checkbox.setSelected(selectionMap.get(value)); // 复选框渲染
			checkbox.setEnabled(list.isEnabled());
			// Re-layout is needed because the text width changes from row to row.
			revalidate();
			return this;
		}
		
	}
	
}
