package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.components.AreaSelectionList;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.importjob.common.JobInfoManager;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ObjectSelectionPane<T> extends JPanel implements ActionListener, MouseListener,IConfigable {
	private static final long serialVersionUID = 5304665996175516456L;
	private ObjectSelectionStateRenderer renderer;
	private JList objectList = new AreaSelectionList(new DefaultListModel());
	private JScrollPane scrollPane = new JScrollPane(objectList);
	private JButton selectAllButton = new JButton(SystemParam.getInstance().getString(
			"word.selectAll", "全选"));
	private JButton selectNoneButton = new JButton(SystemParam.getInstance().getString("command.clear",
			"清除"));
	
	private Vector<Option> objects = new Vector<Option>();
	private Map<Object, Boolean> selectionMap = new HashMap<Object, Boolean>();
	private JPanel buttonCtrlPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
	private ConfigData configData;
	private int extraCompY = 3;


	void init() {
		this.setLayout(new GridBagLayout());
		this.add(scrollPane, new GridBagConstraints(0, 0, 1, 3, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 0, 10), 0, 0));
		this.add(selectAllButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, 10, 2, new Insets(
				0, 0, 10, 0), 0, 0));
		this.add(selectNoneButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, 10, 2, new Insets(
				0, 0, 10, 0), 0, 0));
		this.add(buttonCtrlPane, new GridBagConstraints(1, 2, 1, 1, 0, 0, 10, 2, new Insets(
				0, 0, 0, 0), 0, 0));
		
		
		renderer = new ObjectSelectionStateRenderer();
		objectList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		objectList.setCellRenderer(renderer);
		objectList.setOpaque(false);
		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);

		scrollPane.getVerticalScrollBar().setUnitIncrement(22);
		scrollPane.setPreferredSize(new Dimension(250, 250));

		objectList.addMouseListener(this);

		// Bind spacebar to the 'check/uncheck' select.
		objectList.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
				"toggle-selection");
		objectList.getActionMap().put("toggle-selection", new AbstractAction() {
			private static final long serialVersionUID = 864766456260176317L;

			public void actionPerformed(ActionEvent e) {
				boolean b = false;
				Object[] selectedObjects = objectList.getSelectedValues();
				for (int i = 0; i < selectedObjects.length; i++) {
					Object obj = selectedObjects[i];
					if (i == 0) {
						b = !(Boolean)selectionMap.get(obj);
					}
					selectionMap.put(obj, b);
				}
				if (selectedObjects.length > 0) {
					objectList.repaint();
					fireSelectionChanged();
				}
			}
		});
		
		selectAllButton.addActionListener(this);
		selectNoneButton.addActionListener(this);

		// Bind ctrl-A to the 'select-all' action.
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK), "select-all");
		getActionMap().put("select-all", new AbstractAction() {

			private static final long serialVersionUID = -54313751313110131L;

			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});

		if (objects != null) {
			setObjects(objects);
		}
		
		if (!Beans.isDesignTime()) {
			ECButtonUI ec = ECButtonUI.getDefaultButtonUI();
			ec.installButtonUI(selectAllButton);
			ec.installButtonUI(selectNoneButton);
		}
		UIUtil.setAllTransparent(this, false);
	}
	
	public  ObjectSelectionPane() {
		init();
	}
	
	int[] getQuickSearchColumn(){
		
		String s = configData.getQuickSearchColumn();
		if(!s.equals("")){
			String[] col = s.split(" ");
			int[] res = new int[col.length];
			for(int i=0;i<col.length;i++){
				if(!col[i].equals("")){
					res[i] = Integer.valueOf(col[i]);
				}
			}
			return res;
		}
		return null;
	}

	/**
	 * Handle when select all or none pressed.
	 * 
	 * @param e the ActionEvent that occurred
	 */
	public void actionPerformed(ActionEvent e) {
		for (Map.Entry<Object, Boolean> entry : selectionMap.entrySet()) {
			entry.setValue(e.getSource() == selectAllButton);
		}
		objectList.repaint();
		fireSelectionChanged();
	}

	/**
	 * Mark all objects as selected.
	 */
	public void selectAll() {
		selectAllButton.doClick(0);
	}

	/**
	 * Mark all objects as not selected.
	 */
	public void selectNone() {
		selectNoneButton.doClick(0);
	}

	/**
	 * Set the objects to display in the list . This is a Vector of objects. The objects will be
	 * converted for display by calling the getObjectName() method.
	 * 
	 * @param v the objects to display in the list
	 */
	public void setObjects(Vector<Option> v) {
		this.objects = v;
		DefaultListModel model = (DefaultListModel) objectList.getModel();
		model.removeAllElements();

		selectionMap = new HashMap<Object, Boolean>();
		for (Option obj : v) {
			selectionMap.put(obj, false);
			model.addElement(obj);
		}
	}

	/**
	 * Return the name of this object. Override this method in sub-classes to provide custom object
	 * naming.
	 * 
	 * @param obj the object to be checked
	 * @return the name of this object
	 */
	protected String getObjectName(T obj) {
		return obj.toString();
	}

	/**
	 * Select exactly the given options.
	 * 
	 * @param selectedOptions the options to mark as selected
	 */
	public void setSelectedObjects(Vector<Option> selectedOptions) {
		
		for (Map.Entry<Object, Boolean> entry : selectionMap.entrySet()) {
			if (selectedOptions.contains(entry.getKey())) {
				entry.setValue(true);
			}
			else {
				entry.setValue(false);
			}
		}

		objectList.repaint();
		fireSelectionChanged();
	}

	/**
	 * Return a list of indices of the selected objects.
	 * 
	 * @return a list of indices of the selected objects
	 */
	public List<Integer> getSelectedObjects() {
		ArrayList<Integer> selectedObjects = new ArrayList<Integer>();
		for (int i = 0, n = objectList.getModel().getSize(); i < n; i++) {
			Object obj = objectList.getModel().getElementAt(i);
			if (selectionMap.get(obj).equals(Boolean.TRUE)) {
				selectedObjects.add(i);
			}
		}
		return selectedObjects;
	}
	
	public List<Option> getSelectObjects(){
		ArrayList<Option> selectedObjects = new ArrayList<Option>();
		for (int i = 0, n = objectList.getModel().getSize(); i < n; i++) {
			Object obj = objectList.getModel().getElementAt(i);
			if (selectionMap.get(obj).equals(Boolean.TRUE)) {
				selectedObjects.add((Option)obj);
			}
		}
		return selectedObjects;
	}

	/**
	 * Return true if the object is selected.
	 * 
	 * @param obj the object to see is selected or not
	 * @return true if the object is selected
	 */
	public boolean isObjectSelected(T obj) {
		return (selectionMap.containsKey(obj) && selectionMap.get(obj).booleanValue() == true);
	}

	/**
	 * Add an extra button to the control button panel.
	 * 
	 * @param button the button to add to the button panel
	 */
	public void addExtraCtrlButton(JButton button) {
		buttonCtrlPane.add(button);
	}

	/**
	 * Add an extra component below the list.
	 * 
	 * @param comp the custom component to add
	 */
	public void addExtraComponent(JComponent comp) {
		this.add(comp, new GridBagConstraints(0, extraCompY++, 2, 1, 0.0, 0.0, 10, 2,
				new Insets(6, 0, 0, 0), 0, 0));
	}

	/**
	 * Set whether this component is enabled.
	 * @param enabled the enabled state to set if for
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		objectList.setEnabled(enabled);
		selectAllButton.setEnabled(enabled);
		selectNoneButton.setEnabled(enabled);
		if (!enabled) {
			objectList.clearSelection();
		}
	}

	/**
	 * Add a ChangeListener
	 */
	public void addSelectionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	/**
	 * Remove a ChangeListener
	 */
	public void removeSelectionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * Fire an event notifying listeners that the selection has changed.
	 */
	protected void fireSelectionChanged() {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener listener : listenerList.getListeners(ChangeListener.class)) {
			listener.stateChanged(e);
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		int index = objectList.locationToIndex(e.getPoint());
		if (index != -1 && e.getX() < renderer.getCheckBoxWidth()) {
			T obj = (T) objectList.getModel().getElementAt(index);
			selectionMap.put(obj, !selectionMap.get(obj));
			objectList.repaint();
			fireSelectionChanged();
		}
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * An inner class to display a JList item next to a JCheckBox.
	 */
	class ObjectSelectionStateRenderer extends JPanel implements ListCellRenderer {
		private static final long serialVersionUID = -3009597881232521636L;
		private JCheckBox checkbox = new JCheckBox();
		private DefaultListCellRenderer renderer = new DefaultListCellRenderer();

		public ObjectSelectionStateRenderer() {
			super(new BorderLayout());
			add(checkbox, BorderLayout.WEST);
			add(renderer, BorderLayout.CENTER);
			setOpaque(false);
			checkbox.setOpaque(false);
			setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		}

		/**
		 * Return the width of the checkbox.
		 * 
		 * @return the width of the checkbox
		 */
		public int getCheckBoxWidth() {
			return (int) checkbox.getPreferredSize().width;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			renderer.getListCellRendererComponent(list, getObjectName((T) value), index,
					isSelected, cellHasFocus);
			renderer.setOpaque(isSelected);
			checkbox.setSelected((Boolean) selectionMap.get(value));
			checkbox.setEnabled(list.isEnabled());
			revalidate();
			return this;
		}
	}

	public Component getView() {
		return this;
	}

	public void setConfigData(ConfigData cd) {
		this.configData = cd;
		Vector<Option> options = new Vector<Option>();
		 String[] names = JobInfoManager.getJobColumns();
		 for(int i=0;i<names.length;i++){
			 options.add(new Option(i,names[i]));
		 }
		 setObjects(options);

		 int[] cols = getQuickSearchColumn();
		 if(cols != null){
			 Vector<Option> selectedOptions = new Vector<Option>();
			 for(int i=0;i<cols.length;i++){
				 selectedOptions.add(options.get(cols[i]));
			 }
			 setSelectedObjects(selectedOptions);
		 }
	}

	public void saveConfig() {
		 List<Option> sels = getSelectObjects();
		 if(sels != null){
			 StringBuilder sb = new StringBuilder("");
			 for(int m=0;m<sels.size();m++){
				 sb.append(sels.get(m).getIndex() + " ");
			 }
			 configData.setQuickSearchColumn(sb.toString());
		 }
	}

	public boolean checkParam() {
		List<Option> sels = getSelectObjects();
		if(sels != null && sels.size() == 0){
			JOptionPane.showMessageDialog(this, SystemParam.getInstance().getString("word.chooseNotEmpty", "选择不能为空!"), SystemParam.getInstance().getString("word.choose", "选择"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return true;
	}
}
