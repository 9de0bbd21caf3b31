/*
 * A modal dialog that lists configuration panels on the left, shows the selected panel's view in
 * the centre, and offers buttons to restore defaults, accept or cancel. The constructor builds the
 * layout, fills the list with six IConfigable panels, loads each one from the user root
 * preferences node, and then packs the dialog. OK validates every panel before saving any of them
 * into that node, and it closes the dialog unless a panel fails validation. Cancel disposes the
 * dialog and reloads the toolbar panel from the node. configableList, filled by initList, drives
 * both the sizing of the centre pane and the validate-then-save loop.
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
	// sized to fit the largest of all configuration views
	private JPanel setupPane = new JPanel(new BorderLayout()) {

		private static final long serialVersionUID = 7734370297390760652L;

		// Width and height are maximised separately. For example, views of 300x200 and 250x400
		// give 300x400 plus insets, so switching panels never resizes the dialog. configableList
		// is declared after this field, so it can still be null while this panel is being
		// constructed.
		public Dimension getPreferredSize() {
			Insets insets = getInsets();
			Dimension dim = new Dimension(0, 0);

			if (PreferenceDialog.this.configableList != null) {
				for (IConfigable config : PreferenceDialog.this.configableList) {
					Dimension viewSize = config.getView().getPreferredSize();
					dim.width = Math.max(viewSize.width, dim.width);
					dim.height = Math.max(viewSize.height, dim.height);
				}
			}
			dim.width += insets.left + insets.right;
			dim.height += insets.top + insets.bottom;
			return dim;
		}
	};

	private JList funList = new JList(new DefaultListModel());

	private List<IConfigable> configableList = new LinkedList<IConfigable>();
	private Container toolbarContainer;

	private Preferences pref;
	private ServiceFactory service;

	public PreferenceDialog(JFrame owner, String title, Container toolBarContainer,
			ServiceFactory service) {
		// The third argument makes the dialog modal, so the caller blocks until it is disposed.
		super(owner, title, true);
		this.toolbarContainer = toolBarContainer;
		pref = service.getPreferencesService().userRootNode();
		this.service = service;
		// Any exception from building the dialog is printed, and the constructor still returns
		// normally.
		try {
			jbInit();
			initList();
			// pack runs after initList, so the preferred size of setupPane already covers every
			// panel view.
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		cancelButton.setText(R.DIALOG_CANCEL);
		okButton.setText(R.DIALOG_OK);
		recoverButton.setText(R.GANGING_DEFAULT);
		recoverAllButton.setText(R.GANGING_DEFAULT_RESET);

		JPanel contentPane = new JPanel(new BorderLayout(10, 10));
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
		contentPane.add(funListPane, BorderLayout.WEST);
		contentPane.add(setupPane, BorderLayout.CENTER);
		UIUtil.installHeaderAndContentPane(this, contentPane);

		setupPane.setOpaque(false);
		setupPane.setBorder(BorderFactory.createEtchedBorder());

		funListPane.getViewport().add(funList, null);
		funListPane.setPreferredSize(new Dimension(140, 300));

		funList.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		funList.setCellRenderer(new FunListCellRenderer());
		funList.setFixedCellHeight(25);
		funList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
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

		// Cancel has two listeners: this DisposeAction closes the dialog, and the listener below
		// reloads the toolbar panel.
		DisposeAction disposeAction = new DisposeAction();
		cancelButton.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				recoverToolBarControl();
			}
		});

		// Pressing Enter in the dialog triggers OK, including its validation.
		this.getRootPane().setDefaultButton(okButton);

		UIUtil.setRoundButtonStyle(recoverButton, recoverAllButton, okButton, cancelButton);
	}

	/**
	 * Walks the list model and reloads only ToolBarControlPanel entries from the preferences node.
	 * Other panels keep whatever state they have in the dialog.
	 */
	protected void recoverToolBarControl() {
		@SuppressWarnings("unchecked")
		DefaultListModel listModel = (DefaultListModel) funList.getModel();
		int size = listModel.size();
		for (int i = 0; i < size; i++) {
			Object obj = listModel.get(i);
			if (obj instanceof ToolBarControlPanel) {
				((ToolBarControlPanel) obj).setConfigData(pref);
			}
		}
	}

	/**
	 * recoverAllButton sits alone on the left. The glue in column 1 has weightx 1 and takes all
	 * the extra width, which pushes the remaining three buttons to the right edge, each 5 px
	 * apart.
	 */
	private JPanel createCtrlPane() {

		JPanel pane = new JPanel(new GridBagLayout());
		pane.setOpaque(false);

		pane.add(recoverAllButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(Box.createGlue(), new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0,
				0));
		pane.add(recoverButton, new GridBagConstraints(2, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		pane.add(okButton, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		pane.add(cancelButton, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

		return pane;
	}

	/**
	 * Runs in two passes. Validation stops at the first panel that fails, and saving starts only
	 * if every panel passed, so one invalid panel means nothing is written. An exception from
	 * either pass is reported with the save-failure message.
	 */
	void okButton_actionPerformed(ActionEvent e) {

		boolean isPass = true;

		try {
			for (IConfigable config : configableList) {
				if (!config.doValidate()) {
					isPass = false;
					break;
				}
			}

			if (isPass) {
				for (IConfigable config : configableList) {
					config.saveConfig(pref);
				}
			}
		} catch (Exception e1) {
			JOptionPane.showMessageDialog(this, R.WORD_SAVEFAIL, R.COMMAND_PREFERENCE,
					JOptionPane.ERROR_MESSAGE);
		}

		if (isPass)
			dispose();
	}

	/**
	 * Resets only the selected panel, and does nothing when no panel is selected.
	 */
	void recoverButton_actionPerformed(ActionEvent e) {
		IConfigable config = (IConfigable) funList.getSelectedValue();
		if (config != null)
			config.reset();
	}

	/**
	 * Resets every panel in the list, not only the one on display.
	 */
	void recoverAllButton_actionPerformed(ActionEvent e) {
		ListModel model = funList.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			IConfigable config = (IConfigable) model.getElementAt(i);
			if (config != null)
				config.reset();
		}
	}

	/**
	 * A null selection (for example, after the selected entry is deselected) is answered by
	 * reselecting the lead index, so one panel always stays visible. Otherwise the centre content
	 * is swapped. revalidate and repaint are needed because the children of a visible container
	 * changed.
	 */
	void funList_valueChanged(ListSelectionEvent e) {
		IConfigable config = (IConfigable) funList.getSelectedValue();
		if (config == null) {
			int index = funList.getSelectionModel().getLeadSelectionIndex();
			if (index != -1)
				funList.setSelectedIndex(index);
		} else {
			setupPane.removeAll();

			Component view = config.getView();
			setupPane.add(view);

			setupPane.revalidate();
			setupPane.repaint();
		}
	}

	/**
	 * The order here sets the list order, and index 0 is the panel shown first. The selection
	 * listener is already installed, so setSelectedIndex shows that panel. The handler is then
	 * called directly as well, and its event argument is unused. Each panel is loaded from the
	 * preferences node and added to configableList, which OK iterates.
	 */
	private void initList() {

		DefaultListModel model = (DefaultListModel) funList.getModel();
		model.addElement(new OtherPanel(service));
		model.addElement(new MarkParamsPanel());
		model.addElement(new NormalPanel(service.getPreferencesService()));
		model.addElement(new ColorPanel(service));
		model.addElement(new ToolBarControlPanel(service, toolbarContainer));
		model.addElement(new AdvancedPanel());

		funList.setSelectedIndex(0);
		funList_valueChanged(null);
		int size = model.size();
		for (int i = 0; i < size; i++) {
			IConfigable config = (IConfigable) model.get(i);
			config.setConfigData(pref);
			configableList.add(config);
		}
	}

	/**
	 * Passes the panel's name as the value, so the default renderer draws it as text, then adds
	 * the panel's icon. Every list element must be an IConfigable, or the cast fails.
	 */
	class FunListCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = -6995503881904988883L;

		public FunListCellRenderer() {

		}

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			IConfigable config = (IConfigable) value;
			super.getListCellRendererComponent(list, config.getName(), index, isSelected,
					cellHasFocus);
			setIcon(config.getIcon());
			return this;
		}
	}

}
