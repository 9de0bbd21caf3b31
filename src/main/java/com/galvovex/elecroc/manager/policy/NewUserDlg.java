/*
 * Collects a new account's name, description, password and confirmation in a two-column form, with
 * OK as the default button so Enter submits. The name is checked first, then the two passwords are
 * compared; either failure warns and keeps the dialog open. A valid account is saved with the
 * default role and added to the user table only when the server returns it. The dialog then closes
 * even if saving failed.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.widget.field.FilterField;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPasswordField;

/** Creates a user account (name, description, password) in the default role and adds it to the user table. */
public class NewUserDlg extends PolicyDlg {
	private static final long serialVersionUID = 1L;
	private UserManagePane up;
	private FilterField nameField = new FilterField();
	private FilterField despField = new FilterField();
	private JPasswordField pwdField = new JPasswordField(20);
	private JPasswordField confirmField = new JPasswordField(20);

	public NewUserDlg(JFrame frame, String title, boolean modal, UserManagePane up) {
		super(frame, title, modal);
		this.up = up;
		String[] labels = { param.getResourceString("policy.UserName") + ":", param.getResourceString("policy.UserDescription") + ":",
				param.getResourceString("framework.MainFrame.NewPassword") + ":", param.getResourceString("dialog.ConfirmPassword") + ":" };
		addRows(labels, new java.awt.Component[] { nameField, despField, pwdField, confirmField });
		// The button row goes in the row after the last field (row 4 for four labels) and spans
		// both columns.
		addButtons(new GridBagConstraints(0, labels.length, 2, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 10, 10, 10), 0, 0));
		nameField.setMaxLength(50);
		nameField.setIllegalChars(new char[] { '\'', '@', ',' });
		despField.setMaxLength(255);
		despField.setIllegalChars(new char[] { '\'', '@' });
		getRootPane().setDefaultButton(btnOK);
	}

	protected void okPerformed() {
		String name = nameField.getText().trim();
		// Unlike the name and description, the password is not trimmed, so leading or trailing
		// spaces stay part of it.
		String pwd = String.valueOf(pwdField.getPassword());
		if (name.length() == 0 || RightDataManager.nameExist(name)) {
			warn(param.getString("policy.UserNameInvalid", "The user name is empty or already in use."));
			return;
		}
		if (!pwd.equals(String.valueOf(confirmField.getPassword()))) {
			warn(param.getResourceString("policy.PasswordNotEqual"));
			return;
		}
		User user = RightDataManager.saveUser(name, despField.getText().trim(), pwd, RightDataManager.DEFAULT_ROLE);
		if (user != null) {
			up.getUserTableModel().add(user);
		}
		dispose();
	}
}
