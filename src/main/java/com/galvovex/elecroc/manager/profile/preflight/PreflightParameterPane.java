/*
 * Builds the modal editor used to name and save a preflight profile, with a name field on top, the
 * PreflightParameter component itself in the center, and OK and Cancel at the bottom. showDialog
 * wraps the pane in a modal JDialog, blocks until that dialog is disposed, and returns nRetFlag.
 * That value is 0 only after OK saved the profile, and 1 after Cancel, Escape or closing the
 * window. On OK the name is first checked for a clash through the ProfileTableModel that the
 * owning PreflightManagePane supplies. The parameter object then saves itself under the typed
 * name.
 */
package com.galvovex.elecroc.manager.profile.preflight;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.ProfileTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class PreflightParameterPane extends ECGridPanel {

	private JButton btnOK;

	private JButton btnCancel;

	private JLabel lblProfileName;

	private FilterField txtProfileName;

	private PreflightParameter preflightCheck;

	/**
	 * Name the profile had when the pane was opened; an edit that keeps this name skips the
	 * duplicate check.
	 */
	private String oldName = "";

	private boolean isNew = true;

	/**
	 * Result handed back by showDialog: 0 after a successful save, 1 otherwise.
	 */
	private int nRetFlag;

	/**
	 * Static, so it holds the dialog of the most recently shown pane, and getInstance returns that
	 * one for every instance; it stays null until showDialog runs.
	 */
	private static JDialog parent;

	private CloseListener closeListener = new CloseListener();

	private SystemParam param = SystemParam.getInstance();

	private PreflightManagePane fatherPane;

	public PreflightParameterPane() {
	}

	public PreflightParameterPane(PreflightParameter aPreflightCheck, boolean isNew, PreflightManagePane fatherPane) {
		super();

		preflightCheck = aPreflightCheck;

		this.fatherPane = fatherPane;

		oldName = aPreflightCheck.getFileName();
		this.isNew = isNew;
		nRetFlag = 1;
		// Errors while building the components are only printed, so a failed build still yields a
		// pane, possibly an incomplete one.
		try {
			jbInit();
			initUI();
			setLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Centers a 600 by 400 dialog within the size of the enclosing frame, or of the screen when
	 * comp has no Frame ancestor; for a 1920 by 1080 screen the location is (660, 340).
	 */
	public int showDialog(Component comp) {
		Frame frame = comp instanceof Frame ? (Frame) comp : (Frame) SwingUtilities.getAncestorOfClass(Frame.class,
				comp);
		Dimension frmSize = null;
		if (frame == null) { // comp doesn't lie in a Frame, so the screen-size is used.
			frmSize = Toolkit.getDefaultToolkit().getScreenSize();
		} else {
			frmSize = frame.getSize();
		}

		parent = new JDialog(frame, true);

		if (isNew) {

			parent.setTitle(param.getResourceString("profile.newPreflightProfile"));
		} else {

			parent.setTitle(param.getResourceString("profile.editPreflightProfile"));
		}
		parent.setContentPane(this);
		parent.setResizable(false);
		Dimension dlgSize = new Dimension(600, 400);
		parent.setSize(dlgSize);
		parent.setLocation((frmSize.width - dlgSize.width) / 2, (frmSize.height - dlgSize.height) / 2);
		parent.getRootPane().setDefaultButton(btnOK);
		// Reset before the modal setVisible call blocks, so closing with the window button leaves
		// 1.
		nRetFlag = 1;
		// Returns only after the dialog is disposed, so nRetFlag then holds the outcome.
		parent.setVisible(true);
		return nRetFlag;
	}

	public PreflightParameter getPreflightCheck() {
		return preflightCheck;
	}

	public static Component getInstance() {
		return parent;
	}

	private void jbInit() throws Exception {
		setLayout(new BorderLayout());
		lblProfileName = new JLabel(param.getResourceString("profile.name"));
		txtProfileName = new FilterField();
		// Profile names are limited to 35 characters.
		txtProfileName.setMaxLength(35);
		txtProfileName.setText(preflightCheck.getFileName());
		Dimension lblSize = new Dimension(80, 22);
		lblProfileName.setPreferredSize(lblSize);
		lblProfileName.setSize(lblSize);
		lblProfileName.setMinimumSize(lblSize);
		Dimension txtSize = new Dimension(150, 22);
		txtProfileName.setPreferredSize(txtSize);
		txtProfileName.setSize(txtSize);
		txtProfileName.setMinimumSize(txtSize);
		JPanel namePane = new JPanel(new GridLayout());
		namePane.setOpaque(false);
		namePane.add(lblProfileName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(12, 10, 6, 0), 0, 0));
		namePane.add(txtProfileName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(12, 8, 6, 0), 0, 0));
		JPanel ctrlPane = new JPanel();
		ctrlPane.setOpaque(false);
		btnOK = new JButton();
		btnCancel = new JButton();
		ctrlPane.add(btnOK);
		ctrlPane.add(btnCancel);
		add(namePane, BorderLayout.NORTH);
		// The parameter object is itself the central component, so its own controls fill the space
		// between the name row and the buttons.
		add(preflightCheck, BorderLayout.CENTER);
		add(ctrlPane, BorderLayout.SOUTH);
		addActionAdapter();
	}

	private void initUI() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		Dimension d = new Dimension(75, 22);
		btnOK.setPreferredSize(d);
		btnCancel.setPreferredSize(d);
		ui.installButtonUI(btnOK);
		ui.installButtonUI(btnCancel);
	}

	/**
	 * Only fills in localized texts; the label is set again here with a trailing colon after
	 * jbInit created it without one.
	 */
	private void setLocation() {
		lblProfileName.setText(param.getResourceString("profile.name") + ":");
		btnOK.setText(param.getResourceString("dialog.OK"));
		btnCancel.setText(param.getResourceString("dialog.Cancel"));
	}

	private void approveModify() {

		TableModel model = fatherPane.getPreflightTableModel(3);
		// If the model is not a ProfileTableModel, OK does nothing and the dialog stays open.
		if (!(model instanceof ProfileTableModel))
			return;

		String name = txtProfileName.getText();
		boolean valid = true;
		ProfileTableModel profileModel = (ProfileTableModel) model;
		// The check runs on the name plus PREFLIGHT_ACC_POST, while the save below receives the
		// bare text; a new profile is always checked, an edited one only when its name changed.
		if (isNew) {
			valid = profileModel.checkProfileValid(name + ProfileDataManager.PREFLIGHT_ACC_POST, parent);
		} else // modify operation
		{
			if (name.equals(oldName)) {
				valid = true;
			} else {
				valid = profileModel.checkProfileValid(name + ProfileDataManager.PREFLIGHT_ACC_POST, parent);
			}
		}
		if (valid) {
			preflightCheck.savePreflightProfile(txtProfileName.getText());
			// Set before dispose so the blocked showDialog call returns 0.
			nRetFlag = 0;
			disappear();
		}
	}

	private void cancelModify() {
		nRetFlag = 1;
		disappear();
	}

	private void disappear() {
		// parent is null until showDialog has run, so this guard lets cancel run before any dialog
		// exists.
		if (parent != null) {
			parent.dispose();
		}
	}

	private void addActionAdapter() {
		// add a listener to button OK
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				approveModify();
			}
		});

		// Create a ActionListener for close button and align ESC key with it.
		btnCancel.addActionListener(closeListener);
		// Escape anywhere in the focused dialog acts like Cancel, through the same listener.
		btnCancel.registerKeyboardAction(closeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private class CloseListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			cancelModify();
		}
	}

}
