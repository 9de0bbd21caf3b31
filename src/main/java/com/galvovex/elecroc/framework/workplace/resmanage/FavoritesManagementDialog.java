/*
 * Lets the user reorder or delete the entries of a list of FileNode directories, then reports
 * whether OK confirmed the edits. The constructor builds the widgets and then copies the given
 * list into a DefaultListModel. The Delete, Up and Down handlers edit that model in place and keep
 * a sensible row selected. A caller runs showDialog, which for a modal dialog blocks until OK,
 * Cancel, Escape or the close box disposes the window. It then reads getDirList for the edited
 * order. Edits stay in the model even after Cancel, so the boolean result is what tells them
 * apart.
 */
package com.galvovex.elecroc.framework.workplace.resmanage;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.layout.FZFlowLayout;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public class FavoritesManagementDialog extends javax.swing.JDialog {

	private JLabel titleLabel;
	private JButton okButton;
	private JButton cancelButton;
	private JScrollPane favDirListScrollPane;
	private JList favDirList;
	private JButton removeButton;
	private JButton moveDownButton;
	private JButton moveUpButton;
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Only the OK handler sets this; Cancel, Escape and the window close button just dispose, so
	 * it stays false for them.
	 */
	private boolean okButtonPressed = false;

	public FavoritesManagementDialog(Dialog owner, boolean modal, List<FileNode> dirList) {
		super(owner, modal);
		initComponents();

		// The model holds the FileNode objects themselves, so getDirList can hand them back; only
		// the renderer turns them into text.
		DefaultListModel favDirListModel = new DefaultListModel();
		for (FileNode dir : dirList) {
			favDirListModel.addElement(dir);
		}

		favDirList.setModel(favDirListModel);
	}

	private void initComponents() {
		setTitle(param.getString("normalizerjtp.favoriteDirmanagerment", "Often-used Directory Managetment"));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// Replaced before anything is added, so every later getContentPane().add lands in this
		// BorderLayout with a 10-pixel vertical gap.
		setContentPane(new ECGridPanel(new BorderLayout(0, 10)));

		titleLabel = new JLabel();
		titleLabel.setText(param.getString("normalizerjtp.dirlist", "Directory list:"));

		favDirList = new JList();
		favDirListScrollPane = new JScrollPane(favDirList);
		// The handlers act on getSelectedIndex alone, so single selection keeps them working on
		// exactly one row.
		favDirList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JPanel rightButtonPane = new JPanel(new GridBagLayout());
		removeButton = new javax.swing.JButton(param.getString("command.delete", "Delete"));
		moveUpButton = new javax.swing.JButton(param.getString("command.up", "Up"));
		moveDownButton = new javax.swing.JButton(param.getString("command.down", "Down"));

		JPanel buttonPane = new JPanel(new FZFlowLayout(true, 5));

		okButton = new javax.swing.JButton(param.getString("word.ok", "OK"));
		cancelButton = new javax.swing.JButton(param.getString("word.cancel", "Cancel"));
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);

		getContentPane().add(titleLabel, BorderLayout.NORTH);
		getContentPane().add(favDirListScrollPane, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		getContentPane().add(rightButtonPane, BorderLayout.EAST);
		((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));

		// The buttons stack in column 0 and fill it horizontally, so all three share the widest
		// one's width.
		rightButtonPane.add(removeButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		rightButtonPane.add(moveUpButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		rightButtonPane.add(moveDownButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
		// The glue takes all the vertical weight, pushing the three buttons to the top of the east
		// side.
		rightButtonPane.add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		ECButtonUI.getDefaultButtonUI().installButtonUI(okButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(cancelButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(removeButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(moveUpButton);
		ECButtonUI.getDefaultButtonUI().installButtonUI(moveDownButton);

		favDirList.setCellRenderer(new DefaultListCellRenderer(){

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// Every element is a FileNode because the constructor only adds those; the cell
				// shows getDisplayPath rather than the bare name.
				String text = ((FileNode)value).getDisplayPath();
				return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
			
		});
		
		UIUtil.setAllTransparent(this.getContentPane());
		pack();
		initEventHandlers();
	}

	private void initEventHandlers() {
		removeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}

		});

		moveUpButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				moveUpButtonActionPerformed(evt);
			}

		});

		moveDownButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				moveDownButtonActionPerformed(evt);
			}

		});

		okButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				FavoritesManagementDialog.this.okButtonPressed = true;
				FavoritesManagementDialog.this.dispose();
			}

		});

		// One Action serves both Cancel and the Escape binding, so both only dispose and leave
		// okButtonPressed false.
		final Action disposeAction = new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		};
		cancelButton.addActionListener(disposeAction);
		// Enter anywhere in the dialog fires OK.
		getRootPane().setDefaultButton(okButton);

		// WHEN_IN_FOCUSED_WINDOW lets Escape close the dialog whichever child has focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CancelDialog");
		getRootPane().getActionMap().put("CancelDialog", disposeAction);
	}

	private void moveDownButtonActionPerformed(ActionEvent evt) {
		int selRow = favDirList.getSelectedIndex();
		DefaultListModel model = (DefaultListModel) favDirList.getModel();
		// Does nothing with no selection or on the last row; for example, with 3 rows and row 1
		// selected, the item is removed and reinserted at 2, and the selection follows it.
		if (selRow != -1 && selRow != (model.getSize() - 1)) {
			Object dir = model.remove(selRow);
			model.insertElementAt(dir, selRow + 1);
			favDirList.setSelectedIndex(selRow + 1);
		}
	}

	private void moveUpButtonActionPerformed(ActionEvent evt) {
		int selRow = favDirList.getSelectedIndex();
		DefaultListModel model = (DefaultListModel) favDirList.getModel();
		// selRow > 0 rules out both no selection (-1) and the first row.
		if (selRow > 0) {
			Object dir = model.remove(selRow);
			model.insertElementAt(dir, selRow - 1);
			favDirList.setSelectedIndex(selRow - 1);
		}
	}

	private void removeButtonActionPerformed(ActionEvent evt) {
		int selRow = favDirList.getSelectedIndex();
		if (selRow != -1) {
			DefaultListModel model = (DefaultListModel) favDirList.getModel();
			model.remove(selRow);
			// This selects the row that slid into the removed index, or the new last row when the
			// last one went. For example, with 3 rows and row 2 removed, the size drops to 2, so
			// row 1 is selected. An emptied list gets no selection.
			if (selRow < model.getSize()) {
				favDirList.setSelectedIndex(selRow);
			} else if (selRow > 0) {
				favDirList.setSelectedIndex(selRow - 1);
			}
		}
	}

	/**
	 * Shows the dialog.
	 * 
	 * @return true when the OK button was pressed
	 */
	public boolean showDialog() {
		// For a modal dialog this returns only after dispose, so the flag tells how the dialog
		// closed; a non-modal one returns at once.
		setVisible(true);
		return okButtonPressed;
	}

	public List<FileNode> getDirList() {
		// This builds a new list in the model's current order, so changing the returned list does
		// not touch the dialog.
		List<FileNode> dirList = new ArrayList<FileNode>();
		DefaultListModel model = (DefaultListModel) favDirList.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			dirList.add((FileNode) model.getElementAt(i));
		}
		return dirList;
	}

}
