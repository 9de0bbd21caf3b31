/*
 * Shows a scrollable list of objects, each drawn with a checkbox whose state lives in selectionMap
 * and is kept apart from the JList's own highlight selection. setObjects fills the list model and
 * resets selectionMap and invalidObjMap so every object maps to false. Checkbox presses, the space
 * key, the two buttons, Ctrl+A and setSelectedObjects all write selectionMap, repaint the list and
 * notify the registered ChangeListeners. The inner renderer reads selectionMap for each checkbox
 * and invalidObjMap for the red text of invalid entries. showDialog wraps the pane in a modal
 * dialog and returns the checked objects, or null when the dialog is not confirmed with OK.
 */
package com.galvovex.common.components;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;

/**
 * The component realized the selection from the user.
 * 
 * @param <T>
 */
public class ObjectSelectionPane<T> extends JPanel implements ActionListener, MouseListener {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -7170168567329529410L;

	/**
	 * The one renderer instance serves every row, and mousePressed also asks it for the checkbox
	 * width.
	 */
	private ObjectSelectionStateRenderer renderer;
	private JList objectList;
	private JScrollPane scrollPane;

	private JButton selectAllButton;
	private JButton selectNoneButton;

	/**
	 * Holds the copy made by setObjects, and stays empty when the constructor receives null.
	 */
	private Collection<T> objects = Collections.emptyList();

	/**
	 * Checkbox state per object, looked up by the equals and hashCode of T. Each element in the
	 * list model needs an entry here, because the renderer and the toggle paths unbox the stored
	 * Boolean.
	 */
	private Map<T, Boolean> selectionMap = new HashMap<T, Boolean>();
	/**
	 * Objects mapped to true are rendered in red. setObjects resets every entry to false.
	 */
	private Map<T, Boolean> invalidObjMap = new HashMap<T, Boolean>();

	public ObjectSelectionPane() {
		this(null);
	}

	public ObjectSelectionPane(Collection<T> objects) {
		this(objects, true);
	}

	/**
	 * When isSelectButtonVisible is false, the buttons are still created but never added to the
	 * layout. selectAll and selectNone click them programmatically, so they still need these
	 * buttons.
	 */
	public ObjectSelectionPane(Collection<T> objects, boolean isSelectButtonVisible) {
		super(new GridBagLayout());

		objectList = new AreaSelectionList(new DefaultListModel());
		scrollPane = new JScrollPane(objectList);

		selectAllButton = new JButton(R.WORD_SELECTALL);
		selectNoneButton = new JButton(R.COMMAND_CLEAR);

		if (isSelectButtonVisible) {
			// The list spans three grid rows beside the button column. Extra components therefore
			// start at row 3, as extraCompY does.
			add(scrollPane, new GridBagConstraints(0, 0, 1, 3, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 10), 0, 0));
			add(selectAllButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
			add(selectNoneButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

		} else {
			add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0));
		}

		renderer = new ObjectSelectionStateRenderer();

		objectList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		objectList.setCellRenderer(renderer);
		objectList.setOpaque(false);

		scrollPane.setOpaque(false);
		scrollPane.getViewport().setOpaque(false);
		// Each scroll-arrow step moves 22 pixels.
		scrollPane.getVerticalScrollBar().setUnitIncrement(22);

		scrollPane.setPreferredSize(new Dimension(300, 300));

		// Lets mousePressed toggle a checkbox when its strip at the left of a row is pressed.
		objectList.addMouseListener(this);

		/* attach a key stroke/action to toggle selection when user hit space key */
		objectList.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0),
				"toggle-selection");
		// The state of the first highlighted row decides the outcome, and every highlighted row
		// gets its inverse. For example, with A checked and B unchecked both highlighted, both
		// become unchecked. Nothing is repainted or fired when no row is highlighted.
		objectList.getActionMap().put("toggle-selection", new AbstractAction() {

			@Override
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				boolean selected = false;
				Object[] selectedObjects = objectList.getSelectedValues();
				for (int i = 0; i < selectedObjects.length; i++) {
					Object obj = selectedObjects[i];
					if (i == 0)
						selected = !selectionMap.get(obj);
					selectionMap.put((T) obj, selected);
				}
				if (selectedObjects.length > 0) {
					objectList.repaint();
					fireSelectionChanged();
				}
			}
		});

		selectAllButton.addActionListener(this);
		selectNoneButton.addActionListener(this);

		// attach accelerators for selecting all entries
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK),
				"select-all");
		// Ctrl+A works anywhere in the focused window and goes through selectAll, so it has the
		// same effect as the button.
		getActionMap().put("select-all", new AbstractAction() {

			@Override
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});

		if (objects != null) {
			setObjects(objects);
		}
		UIUtil.setAllTransparent(this, false);
	}

	public void setScrollPanePreferredSize(Dimension preferredSize) {
		scrollPane.setPreferredSize(preferredSize);
	}

	/**
	 * Both buttons share this handler. The event source chooses the value: true for the select-all
	 * button and false otherwise. Every key in selectionMap is overwritten, and listeners are
	 * notified once.
	 */
	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Iterator<Map.Entry<T, Boolean>> iterator = selectionMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<T, Boolean> entry = iterator.next();
			entry.setValue(e.getSource() == selectAllButton);
		}

		objectList.repaint();

		fireSelectionChanged();
	}

	public void selectAll() {
		// Goes through the button so the shared actionPerformed path runs. Because
		// setEnabled(false) also disables the button, the click then has no effect.
		selectAllButton.doClick(0);
	}

	public void selectNone() {
		selectNoneButton.doClick(0);
	}

	public JList getObjectList() {
		return this.objectList;
	}

	/**
	 * Replaces the content completely, so earlier checks and invalid marks are lost. No
	 * ChangeListener is notified here.
	 */
	public void setObjects(Collection<? extends T> objects) {
		this.objects = new ArrayList<T>(objects);

		DefaultListModel model = (DefaultListModel) objectList.getModel();
		model.removeAllElements();

		selectionMap = new HashMap<T, Boolean>();

		invalidObjMap = new HashMap<T, Boolean>();

		for (T obj : objects) {
			selectionMap.put(obj, false);
			invalidObjMap.put(obj, false);
			model.addElement(obj);
		}
	}

	/**
	 * The renderer passes each element through here to get its label text. Subclasses can override
	 * it to change what is displayed.
	 */
	protected String getObjectName(T obj) {
		return obj.toString();
	}

	/**
	 * @return The objects list.
	 */
	public Collection<T> getObjects() {
		// Returns a copy, so changes made by the caller do not reach the pane.
		return new ArrayList<T>(objects);
	}

	@SuppressWarnings("unchecked")
	public void setSelectedObjects(Collection<? extends T> selectedObjects) {
		// Only objects already in the pane can be checked; entries in selectedObjects that are not
		// in the pane are ignored. Listeners fire even when nothing changed.
		Iterator<Map.Entry<T, Boolean>> iterator = selectionMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<T, Boolean> entry = iterator.next();
			if (selectedObjects.contains(entry.getKey())) {
				entry.setValue(true);
			} else {
				entry.setValue(false);
			}
		}
		objectList.repaint();
		fireSelectionChanged();
	}

	@SuppressWarnings("unchecked")
	public void setInvalidObjects(Collection<? extends T> invalidObjects) {
		// A null or empty argument leaves the existing invalid marks untouched. A non-empty one
		// marks the listed objects and resets all others.
		if (invalidObjects != null && invalidObjects.size() > 0) {
			Map.Entry<T, Boolean> entry = null;
			Iterator<Map.Entry<T, Boolean>> iterator = invalidObjMap.entrySet().iterator();
			while (iterator.hasNext()) {
				entry = iterator.next();
				if (invalidObjects.contains(entry.getKey())) {
					entry.setValue(true);
				} else {
					entry.setValue(false);
				}
			}

			objectList.repaint();
		}
	}

	public List<T> getSelectedObjects() {
		ArrayList<T> selectedObjects = new ArrayList<T>();

		// The result follows the list model's display order, not the hash order of selectionMap.
		int n = objectList.getModel().getSize();
		for (int i = 0; i < n; i++) {
			Object obj = objectList.getModel().getElementAt(i);
			if (selectionMap.get(obj).equals(Boolean.TRUE))
				selectedObjects.add((T) obj);
		}

		return selectedObjects;
	}

	public boolean isObjectSelected(T obj) {
		// Objects that are not in the pane report false.
		if (selectionMap.containsKey(obj) && selectionMap.get(obj))
			return true;
		else
			return false;
	}

	/**
	 * @param parentComp
	 * @param dialogTitle
	 * @param listTitle
	 * @param allowEmptySelection
	 * @return A list contains all of the objects selected from the dialog, or {@code null} if canceled.
	 */
	@SuppressWarnings("unchecked")
	public List<T> showDialog(Component parentComp, String dialogTitle, String listTitle, final boolean allowEmptySelection) {
		// The dialog is owned by parentComp itself if it is a window, otherwise by its enclosing
		// window. The last constructor argument makes the dialog modal.
		Window window = parentComp instanceof Window ? (Window) parentComp : SwingUtilities
				.getWindowAncestor(parentComp);
		final JDialog dlg = window instanceof Frame ? new JDialog((Frame) window, dialogTitle, true) : new JDialog(
				(Dialog) window, dialogTitle, true);

		final JDialog dialog = dlg;
		setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		JLabel listTitleLabel = new JLabel(listTitle, SwingConstants.LEFT);
		listTitleLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		// A one-element array lets the anonymous OK listener record confirmation, because local
		// variables it captures must stay final.
		final boolean[] confirmed = new boolean[1];
		JButton okButton = new JButton(R.DIALOG_OK);
		final JButton cancelButton = new JButton(R.DIALOG_CANCEL);
		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));

		btnPane.add(okButton);
		btnPane.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			@Override
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				// When empty selection is not allowed and nothing is checked, a message is shown
				// and the dialog stays open.
				if (!allowEmptySelection) {
					Collection<T> selectedObjects = getSelectedObjects();
					if (selectedObjects.isEmpty()) {
						JOptionPane.showMessageDialog(dialog, R.WORD_CHOOSE_WARNNING, R.WORD_CHOOSE,
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
				confirmed[0] = true;
				dialog.dispose();
			}
		});

		dlg.getContentPane().setLayout(new BorderLayout(0, 10));
		dlg.add(listTitleLabel, BorderLayout.NORTH);
		dlg.add(this, BorderLayout.CENTER);
		dlg.add(btnPane, BorderLayout.SOUTH);

		UIUtil.installHeaderAndContentPane(dlg, (JPanel) dlg.getContentPane());
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		UIUtil.setAllTransparent(dlg.getContentPane(), false);
		dlg.pack();
		dlg.setLocationRelativeTo(parentComp);
		// This call blocks, because the dialog is modal, until OK disposes it or the user closes
		// it. Only then is confirmed read.
		dlg.setVisible(true);

		dlg.dispose();

		return confirmed[0] ? getSelectedObjects() : null;
	}

	/**
	 * The next free grid row for addExtraComponent. Each call uses one row spanning both columns,
	 * starting below the list.
	 */
	private int extraCompY = 3;

	public void addExtraComponent(JComponent comp) {
		add(comp, new GridBagConstraints(0, extraCompY++, 2, 1, 0, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
	}

	/**
	 * Disabling clears the highlight, but the checkbox states in selectionMap are kept.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		objectList.setEnabled(enabled);

		selectAllButton.setEnabled(enabled);
		selectNoneButton.setEnabled(enabled);

		if (!enabled) {
			objectList.clearSelection();
		}
	}

	public void addSelectionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeSelectionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	/**
	 * One event object is shared by all listeners and is delivered on every checkbox change.
	 */
	protected void fireSelectionChanged() {
		ChangeEvent e = new ChangeEvent(this);

		for (ChangeListener l : listenerList.getListeners(ChangeListener.class))
			l.stateChanged(e);
	}

	/**
	 * These listeners follow the JList highlight selection, not the checkbox states.
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		objectList.addListSelectionListener(listener);
	}

	@SuppressWarnings("unchecked")
	public T getSelectedObject() {
		Object object = objectList.getSelectedValue();
		if (object != null) {
			return (T) objectList.getSelectedValue();
		} else {
			return null;
		}
	}

	@Override
	@ImplementsInterface
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	@ImplementsInterface
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	@ImplementsInterface
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Toggles the selection state of the entry when its check box area is pressed.
	 */
	@Override
	@ImplementsInterface
	@SuppressWarnings("unchecked")
	public void mousePressed(MouseEvent e) {
		// locationToIndex returns the nearest row even for points below the last row, so the
		// bounds check makes presses on empty space do nothing.
		int index = objectList.locationToIndex(e.getPoint());
		if (index == -1 || !objectList.getCellBounds(index, index).contains(e.getPoint()))
			return;

		// Only presses whose x, in list coordinates, is less than the checkbox's preferred width
		// toggle the row. Presses on the label only move the highlight.
		if (e.getX() < renderer.getCheckBoxWidth()) {
			T obj = (T) (objectList.getModel().getElementAt(index));
			selectionMap.put(obj, !selectionMap.get(obj));
			objectList.repaint();
			fireSelectionChanged();
		}
	}

	@Override
	@ImplementsInterface
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Renderer check box.
	 */
	class ObjectSelectionStateRenderer extends JPanel implements ListCellRenderer {

		private JCheckBox checkbox;
		private DefaultListCellRenderer renderer;

		public ObjectSelectionStateRenderer() {
			super(new BorderLayout());

			checkbox = new JCheckBox();
			renderer = new DefaultListCellRenderer();

			add(checkbox, BorderLayout.WEST);
			add(renderer, BorderLayout.CENTER);

			setOpaque(false);
			renderer.setOpaque(false);
			renderer.setForeground(Color.BLACK);
			checkbox.setOpaque(false);

			setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		}

		public int getCheckBoxWidth() {
			return checkbox.getPreferredSize().width;
		}

		@SuppressWarnings({ "unused", "unchecked" })
		@Override
		@ImplementsInterface
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// The default renderer supplies the label and its selection colours. Its border is
			// moved onto this panel so the focus border surrounds the checkbox too. Opacity
			// follows isSelected, so only highlighted rows paint a background.
			Component c = renderer.getListCellRendererComponent(list, getObjectName((T) value), index, isSelected,
					cellHasFocus);
			if (c instanceof JComponent) {
				JComponent comp = (JComponent) c;
				Border border = comp.getBorder();
				comp.setBorder(null);
				comp.setOpaque(false);
				setBorder(border);
				this.setOpaque(isSelected);
				setBackground(comp.getBackground());
				setForeground(comp.getForeground());
			}
			renderer.setOpaque(isSelected);
			renderer.setForeground(invalidObjMap.get(value) ? Color.RED : Color.BLACK);

			// The checkbox mirrors selectionMap, and it is greyed out while the list is disabled.
			checkbox.setSelected(selectionMap.get(value));
			checkbox.setEnabled(list.isEnabled());

			revalidate();
			return this;
		}
	}

}
