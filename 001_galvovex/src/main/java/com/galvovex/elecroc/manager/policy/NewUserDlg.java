package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/** Creates a user account (name, description, password) in the default role and adds it to the user table. */
public class NewUserDlg extends JDialog {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private UserManagePane up;
	private FilterField nameField = new FilterField();
	private FilterField despField = new FilterField();
	private JPasswordField pwdField = new JPasswordField(20);
	private JPasswordField confirmField = new JPasswordField(20);
	private JButton btnOK = new JButton();
	private JButton btnCancel = new JButton();

	public NewUserDlg(JFrame frame, String title, boolean modal, UserManagePane up) {
		super(frame, title, modal);
		this.up = up;
		ECGridPanel pane = new ECGridPanel(new GridBagLayout());
		setContentPane(pane);
		String[] labels = { param.getResourceString("policy.UserName"), param.getResourceString("policy.UserDescription"),
				param.getResourceString("framework.MainFrame.NewPassword"), param.getResourceString("dialog.ConfirmPassword") };
		java.awt.Component[] fields = { nameField, despField, pwdField, confirmField };
		for (int i = 0; i < labels.length; i++) {
			pane.add(new JLabel(labels[i] + ":"), new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(i == 0 ? 10 : 0, 10, 5, 5), 0, 0));
			pane.add(fields[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(i == 0 ? 10 : 0, 0, 5, 10), 0, 0));
		}
		btnOK.setText(param.getResourceString("dialog.OK"));
		btnCancel.setText(param.getResourceString("dialog.Cancel"));
		pane.add(ControlUtil.createButtonPane(new JButton[] { btnOK, btnCancel }), new GridBagConstraints(0, labels.length, 2, 1, 1.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		nameField.setMaxLength(50);
		nameField.setIllegalChars(new char[] { '\'', '@', ',' });
		despField.setMaxLength(255);
		despField.setIllegalChars(new char[] { '\'', '@' });
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(btnOK);
		ui.installButtonUI(btnCancel);
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okPerformed();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		getRootPane().setDefaultButton(btnOK);
	}

	private void okPerformed() {
		String name = nameField.getText().trim();
		String pwd = String.valueOf(pwdField.getPassword());
		if (name.length() == 0 || RightDataManager.nameExist(name)) {
			JOptionPane.showMessageDialog(this, param.getString("policy.UserNameInvalid", "The user name is empty or already in use."),
					getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (!pwd.equals(String.valueOf(confirmField.getPassword()))) {
			JOptionPane.showMessageDialog(this, param.getResourceString("policy.PasswordNotEqual"), getTitle(),
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		User user = RightDataManager.saveUser(name, despField.getText().trim(), pwd, RightDataManager.DEFAULT_ROLE);
		if (user != null) {
			up.getUserTableModel().add(user);
		}
		dispose();
	}
}
