/*
 * Shows a modal dialog for renaming a sheet and picking its work style. Each constructor stores
 * the factory, filter and sheet, then initDialog builds the components, caps the name at 30
 * characters, pre-fills from the sheet and wires the OK button. OK runs doValidate and, only when
 * it passes, sets okPressed and disposes the dialog. The dialog never writes back to the sheet.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.common.util.NameFilter;
import com.galvovex.ganging.manager.template.TemplateParamPane;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Modal dialog that edits a sheet's name and work style, pre-filled from the given sheet. Callers
 * apply getInputName and getSelectedWorkStyle only when isOkPressed is true.
 */
public class EditSheetDialog extends JDialog {
	private static final long serialVersionUID = -3053436441210091583L;
	private JPanel fieldPane;
	protected JLabel nameLabel;
	protected FilterField nameTextField;
	private JLabel workStyleLabel;
	protected JComboBox workStyleComboBox;
	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	
	/**
	 * Becomes true only after doValidate passes, so closing the window through the frame leaves it
	 * false.
	 */
	private boolean okPressed = false;
	private ServiceFactory serviceFactory;
	private NameFilter nameFilter;
	/**
	 * Supplies the initial name and work style and the name that doValidate treats as unchanged.
	 * It must be non-null, because the constructor reads it through setDefaultParameters.
	 */
	private Sheet sheet;

	public EditSheetDialog(Frame owner, ServiceFactory serviceFactory,
			NameFilter nameFilter, Sheet sheet) {
		super(owner, R.COMMAND_SHEET_EDIT, true);
		this.serviceFactory = serviceFactory;
		this.nameFilter = nameFilter;
		this.sheet = sheet;

		initDialog();
	}

	public EditSheetDialog(Dialog owner, ServiceFactory serviceFactory,
			NameFilter nameFilter, Sheet sheet) {
		super(owner, R.COMMAND_SHEET_EDIT, true);
		this.serviceFactory = serviceFactory;
		this.nameFilter = nameFilter;
		this.sheet = sheet;

		initDialog();
	}

	/**
	 * setDefaultParameters and regListeners use fields created in initComponents, so
	 * initComponents must run first.
	 */
	private void initDialog() {
		initComponents();

		setInputLimits();
		setDefaultParameters();
		regListeners();
	}

	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		nameLabel = new JLabel(R.GANGING_SHEET_NAME);
		workStyleLabel = new JLabel(R.GANGING_PRINTING_METHOD);
		nameTextField = new FilterField(true);
		workStyleComboBox = new JComboBox();
		nameTextField.setColumns(10);
		nameTextField.setMaxLength(30);
		
		fieldPane = new JPanel(new GridBagLayout());
		fieldPane.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, 0, new Insets(10, 10, 10, 10), 0, 0));
		fieldPane.add(nameTextField, new GridBagConstraints(1, 0, 2, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 10, 10), 0, 0));
		fieldPane.add(workStyleLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, 0, new Insets(0, 10, 10, 10), 0, 0));
		fieldPane.add(workStyleComboBox, new GridBagConstraints(1, 1, 2, 1, 1,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 10), 0, 0));

		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(fieldPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

		UIUtil.installHeaderAndContentPane(this, contentPane);
		UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setRoundButtonStyle(okButton, cancelButton);
	}

	/**
	 * Because the dialog is modal, setVisible blocks until dispose, so the getters can be read as
	 * soon as showMe returns.
	 */
	public void showMe() {
		this.pack();
		this.setLocationRelativeTo(getParent());
		this.setVisible(true);
	}

	private JPanel createCtrlPane() {
		JPanel ctrlPane = new JPanel(new FlowLayout());

		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);

		return ctrlPane;
	}

	private void setInputLimits() {
		nameTextField.setMaxLength(30);
	}

	private void setDefaultParameters() {
		nameTextField.setText(sheet.getName());
		// The list holds only the work styles that TemplateParamPane reports as licensed.
		workStyleComboBox.setModel(new DefaultComboBoxModel(TemplateParamPane
				.getLicencedWorkStyles(serviceFactory)));
		// The licensed default is selected first. The sheet's own work style is then applied, so
		// it wins whenever it is set.
		workStyleComboBox.getModel().setSelectedItem(
				TemplateParamPane.getDefaultLicencedWorkStyle(serviceFactory));
		// DefaultComboBoxModel keeps a selected item even when that item is not in its list, so a
		// sheet style outside the licensed list is still returned by getSelectedWorkStyle.
		if (sheet.getWorkStyle() != null) {
			workStyleComboBox.getModel().setSelectedItem(sheet.getWorkStyle());
		}
	}

	private void regListeners() {

		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * Trimmed, matching the name that doValidate checked.
	 */
	public String getInputName() {
		return nameTextField.getText().trim();
	}

	/**
	 * Returns whatever item the model has selected, cast to WorkStyle.
	 */
	public WorkStyle getSelectedWorkStyle() {
		return (WorkStyle) workStyleComboBox.getSelectedItem();
	}

	/**
	 * The dialog closes only when validation passes. Otherwise it stays open with focus on the
	 * name field.
	 */
	private void okButton_actionPerformed(ActionEvent e) {
		if (doValidate()) {
			okPressed = true;
			this.dispose();
		}
	}

	private boolean doValidate() {
		boolean bRet = false;

		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";

		// Trimming makes a whitespace-only entry count as empty. For example, "   " becomes "" and
		// is rejected.
		String newName = nameTextField.getText().trim();
		if ("".equals(newName)) {
			msg = R.GANGING_NAME_EMPTYALERT;
			nameTextField.requestFocusInWindow();
		} else if (newName.equals(sheet.getName())) {
			bRet = true;
		} else if (nameFilter != null
				&& !nameFilter.accept(nameTextField.getText().trim())) {
			msg = R.GANGING_MESSAGE_SHEETEXIST;
			nameTextField.requestFocusInWindow();
		} else {
			bRet = true;
		}

		// Every failing branch sets a message. The empty-message guard only stops an empty dialog
		// from being shown.
		if (!bRet && !msg.equals("")) {
			JOptionPane.showMessageDialog(this, msg, title,
					JOptionPane.ERROR_MESSAGE);
		}

		return bRet;
	}

}
