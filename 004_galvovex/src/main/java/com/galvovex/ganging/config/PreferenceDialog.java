/*
 * Lets the user edit application preferences in a modal dialog that lists a fixed set of
 * configuration panels on the left and shows the selected panel's view on the right. At
 * construction, each panel loads its values from the user root preferences node, and the same
 * panels are kept in configableList in list order. OK validates every panel before any panel
 * saves. Reset acts on the selected panel or on all of them. Cancel closes the dialog and reloads
 * stored values into any ToolBarControlPanel.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.ToolBarControlPanel;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PreferenceDialog extends JDialog {

	private static final long serialVersionUID = -5346863661757643570L;

	private JButton cancelButton = new JButton();
	private JButton okButton = new JButton();
	private JButton recoverButton = new JButton();
	private JButton recoverAllButton = new JButton();
	private JScrollPane funListPane = new JScrollPane();
	/**
	 * Reports the largest width and the largest height over all panel views, plus the border
	 * insets, so a single pack() gives room for whichever panel is shown; views of 300x200 and
	 * 250x400 give 300x400 plus insets. The null check covers calls made before configableList's
	 * initializer runs, since fields initialize in declaration order.
	 */
	private JPanel setupPane = new JPanel(new BorderLayout()) {
		private static final long serialVersionUID = 7734370297390760652L;

		public Dimension getPreferredSize() {
			Insets insets = getInsets();
			Dimension size = new Dimension(0, 0);
			if (configableList != null) {
				for (IConfigable configable : configableList) {
					Dimension d = configable.getView().getPreferredSize();
					size.width = Math.max(d.width, size.width);
					size.height = Math.max(d.height, size.height);
				}
			}
			size.width += insets.left + insets.right;
			size.height += insets.top + insets.bottom;
			return size;
		}
	};
	/**
	 * Elements of this model are the same IConfigable objects that are held in configableList.
	 */
	private JList funList = new JList(new DefaultListModel());

	private List<IConfigable> configableList = new LinkedList<IConfigable>();

	private Container toolbarContainer;

	private Preferences pref;

	private ServiceFactory service;

	/**
	 * Any exception thrown while building the layout or the panel list is printed and swallowed,
	 * so the dialog is still returned. pack() runs after initList so setupPane can size itself
	 * from the filled configableList.
	 */
	public PreferenceDialog(JFrame frame, String title,
			Container toolbarContainer, ServiceFactory service) {
		super(frame, title, true);
		this.toolbarContainer = toolbarContainer;
		this.pref = service.getPreferencesService().userRootNode();
		this.service = service;
		try {
			jbInit();
			initList();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		cancelButton.setText(R.DIALOG_CANCEL);
		okButton.setText(R.DIALOG_OK);
		recoverButton.setText(R.GANGING_DEFAULT);
		recoverAllButton.setText(R.GANGING_DEFAULT_RESET);

		// 布局
		JPanel contentPane = new JPanel(new BorderLayout(10, 10));
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
		contentPane.add(funListPane, BorderLayout.WEST);
		contentPane.add(setupPane, BorderLayout.CENTER);
		UIUtil.installHeaderAndContentPane(this, contentPane);

		// 设置属性
		setupPane.setOpaque(false);
		setupPane.setBorder(BorderFactory.createEtchedBorder());
		// The list scrolls inside a 140x300 pane on the west side, and the rows have a fixed
		// height of 25.
		funListPane.getViewport().add(funList, null);
		funListPane.setPreferredSize(new Dimension(140, 300));
		funList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		funList.setCellRenderer(new FunListCellRenderer());
		funList.setFixedCellHeight(25);
		funList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// 注册监听器
		funList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				funList_valueChanged(e);
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		recoverButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				recoverButton_actionPerformed(e);
			}
		});
		recoverAllButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				recoverAllButton_actionPerformed(e);
			}
		});
		DisposeAction disposeAction = new DisposeAction();
		cancelButton.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);
		// Pushes the stored preference values back into each ToolBarControlPanel, so toolbar
		// settings the user changed but did not confirm with OK are replaced by what is saved.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel model = (DefaultListModel) funList.getModel();
				for (int i = 0, n = model.size(); i < n; i++) {
					Object o = model.get(i);
					if (o instanceof ToolBarControlPanel) {
						((ToolBarControlPanel) o).setConfigData(pref);
					}
				}
			}
		});

		getRootPane().setDefaultButton(okButton);
		UIUtil.setRoundButtonStyle(recoverButton, recoverAllButton, okButton,
				cancelButton);
	}

	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new GridBagLayout());
		ctrlPane.setOpaque(false);
		// Column 0 holds reset-all on the left. The glue in column 1 has weightx 1.0 and takes all
		// spare width. Columns 2 to 4 hold the other buttons, pushed right with 5 px gaps between
		// them.
		ctrlPane.add(recoverAllButton, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0 // 无变化比重
				, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0) // 无间隔
				, 0, 0));
		ctrlPane.add(Box.createGlue(), new GridBagConstraints(1, 0, // column,
																	// row
				1, 1, // width,height
				1.0, 0.0 // weightx,weighty
				, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0) // insets
				, 0, 0)); // ipadx,ipady
		ctrlPane.add(recoverButton, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		ctrlPane.add(okButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
						5, 0, 0), 0, 0));
		ctrlPane.add(cancelButton, new GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		return ctrlPane;
	}

	/**
	 * All panels must pass doValidate before any panel saves. On the first failure the method
	 * returns early and the dialog stays open. A save exception shows an error message, but the
	 * dialog is disposed anyway.
	 */
	void okButton_actionPerformed(ActionEvent e) {
		try {
			for (IConfigable configable : configableList) {
				if (!configable.doValidate())
					return;
			}
			for (IConfigable configable : configableList) {
				configable.saveConfig(pref);
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this, R.WORD_SAVEFAIL,
					R.COMMAND_PREFERENCE, JOptionPane.ERROR_MESSAGE);
		}
		this.dispose();
	}

	void recoverButton_actionPerformed(ActionEvent e) {
		// Reset applies only to the panel selected in the list; nothing happens if no panel is
		// selected.
		IConfigable configable = (IConfigable) funList.getSelectedValue();
		if (configable != null) {
			configable.reset();
		}
	}

	void recoverAllButton_actionPerformed(ActionEvent e) {
		// Walks the list model rather than configableList; both hold the same panels.
		ListModel model = funList.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			IConfigable configable = (IConfigable) model.getElementAt(i);
			if (configable != null) {
				configable.reset();
			}
		}
	}

	/**
	 * The event argument is never read, which is why initList can pass null. When the selection is
	 * cleared, the lead index is reselected so a panel view always stays shown. Otherwise the
	 * setup area is emptied and filled with the chosen view.
	 */
	void funList_valueChanged(ListSelectionEvent e) {
		IConfigable configable = (IConfigable) funList.getSelectedValue();
		if (configable == null) {
			int index = funList.getSelectionModel().getLeadSelectionIndex();
			if (index != -1) {
				funList.setSelectedIndex(index);
			}
			return;
		}
		setupPane.removeAll();
		setupPane.add(configable.getView());
		setupPane.revalidate();
		setupPane.repaint();
	}

	/**
	 * The add order here sets both the display order and the order of validation and saving,
	 * because configableList is filled from this model.
	 */
	private void initList() {
		DefaultListModel model = (DefaultListModel) funList.getModel();
		model.addElement(new OtherPanel(service));
		model.addElement(new MarkParamsPanel());
		model.addElement(new NormalPanel(service.getPreferencesService()));
		model.addElement(new ColorPanel(service));
		model.addElement(new ToolBarControlPanel(service, toolbarContainer));
		funList.setSelectedIndex(0);
		funList_valueChanged(null);

		// Loads the stored preference values into every panel before it is registered for
		// validation and saving.
		for (int i = 0, n = model.size(); i < n; i++) {
			IConfigable configable = (IConfigable) model.get(i);
			configable.setConfigData(pref);
			configableList.add(configable);
		}
	}

	class FunListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = -6995503881904988883L;

		public FunListCellRenderer() {
		}

		/**
		 * The panel name is passed to the superclass as the value so it becomes the cell text. The
		 * icon is set afterwards because the superclass renderer resets the icon for values that
		 * are not icons. Every list element must be an IConfigable.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			IConfigable configable = (IConfigable) value;
			super.getListCellRendererComponent(list, configable.getName(),
					index, isSelected, cellHasFocus);
			setIcon(configable.getIcon());
			return this;
		}
	}

}
