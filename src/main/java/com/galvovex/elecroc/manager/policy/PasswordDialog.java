/*
 * Sets a user's password from a new value and its confirmation, laid out as two label/field rows
 * with the buttons in row 2. A mismatch shows a message and keeps the dialog open. Otherwise the
 * password goes to RightDataManager, and the dialog closes only if that call reports success, so
 * after a failed change the values stay in place for another try.
 */
package com.galvovex.elecroc.manager.policy;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/** The administrator sets a new password for a user account (no old password asked). */
public class PasswordDialog extends PolicyDlg {
	private static final long serialVersionUID = 1L;
	private String userName;
	private JPasswordField newpwdField = new JPasswordField(20);
	private JPasswordField confirmField = new JPasswordField(20);

	public PasswordDialog(JFrame frame, String title, String userName, boolean modal) {
		super(frame, title, true);
		this.userName = userName;
		addRows(new String[] { param.getResourceString("framework.MainFrame.NewPassword"), param.getResourceString("dialog.ConfirmPassword") },
				new java.awt.Component[] { newpwdField, confirmField });
		addButtons(new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 10, 10, 10), 0, 0));
		getRootPane().setDefaultButton(btnOK);
	}

	protected void okPerformed() {
		String pwd1 = String.valueOf(newpwdField.getPassword());
		String pwd2 = String.valueOf(confirmField.getPassword());
		if (!pwd1.equals(pwd2)) {
			JOptionPane.showConfirmDialog(this, param.getResourceString("policy.PasswordNotEqual"), getTitle(), JOptionPane.DEFAULT_OPTION);
			return;
		}
		if (RightDataManager.changePwd(userName, pwd1)) {
			dispose();
		}
	}
}
