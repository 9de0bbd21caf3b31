package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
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

/** The administrator sets a new password for a user account (no old password asked). */
public class PasswordDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private String userName;
	private JPasswordField newpwdField = new JPasswordField(20);
	private JPasswordField confirmField = new JPasswordField(20);
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();

	public PasswordDialog(JFrame frame, String title, String userName, boolean modal) {
		super(frame, title, true);
		this.userName = userName;
		ECGridPanel pane = new ECGridPanel(new GridBagLayout());
		setContentPane(pane);
		pane.add(new JLabel(param.getResourceString("framework.MainFrame.NewPassword")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
		pane.add(newpwdField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 5, 10), 0, 0));
		pane.add(new JLabel(param.getResourceString("dialog.ConfirmPassword")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		pane.add(confirmField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 10), 0, 0));
		okButton.setText(param.getResourceString("dialog.OK"));
		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		pane.add(ControlUtil.createButtonPane(new JButton[] { okButton, cancelButton }), new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(cancelButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		getRootPane().setDefaultButton(okButton);
	}

	private void okButton_actionPerformed() {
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
