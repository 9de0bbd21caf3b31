package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.AddRemoveEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/** Creates a role with its description and the users that hold it, and adds it to the role table. */
public class NewRoleDlg extends JDialog {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private RoleManagePane rp;
	private FilterField roleNameField = new FilterField();
	private FilterField roleDespField = new FilterField();
	private AddRemoveEditor arEditor = new AddRemoveEditor();
	private JButton btnOK = new JButton();
	private JButton btnCancel = new JButton();

	public NewRoleDlg(JFrame frame, String title, boolean modal, RoleManagePane rp) {
		super(frame, title, modal);
		this.rp = rp;
		ECGridPanel pane = new ECGridPanel(new GridBagLayout());
		setContentPane(pane);
		pane.add(new JtpParamViewHeaderPane(title, null), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(new JLabel(param.getResourceString("policy.RoleName") + ":"), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
		pane.add(roleNameField, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 10), 0, 0));
		pane.add(new JLabel(param.getResourceString("policy.RoleDescription") + ":"), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
		pane.add(roleDespField, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 10), 0, 0));
		pane.add(arEditor, new GridBagConstraints(0, 5, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 10), 0, 0));
		btnOK.setText(param.getResourceString("dialog.OK"));
		btnCancel.setText(param.getResourceString("dialog.Cancel"));
		pane.add(ControlUtil.createButtonPane(new JButton[] { btnOK, btnCancel }), new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		roleNameField.setMaxLength(50);
		roleNameField.setIllegalChars(new char[] { '\'', '@', ',' });
		roleDespField.setMaxLength(255);
		roleDespField.setIllegalChars(new char[] { '\'', '@' });
		arEditor.setTitle(param.getResourceString("policy.AvailableUser"), param.getResourceString("policy.AuthorizedUser"));
		arEditor.setCellRenderer(new PolicyListCellRenderer());
		arEditor.setLeftValues(RightDataManager.getUserList());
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
	}

	private void okPerformed() {
		String name = roleNameField.getText().trim();
		if (name.length() == 0 || RightDataManager.nameExist(name)) {
			JOptionPane.showMessageDialog(this, param.getString("policy.RoleNameInvalid", "The role name is empty or already in use."),
					getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		Role role = RightDataManager.saveRole(name, roleDespField.getText().trim());
		if (role != null) {
			Vector users = arEditor.getValues();
			if (users != null && !users.isEmpty())
				RightDataManager.updateUserRoles(name, users);
			rp.getRoleTableModel().add(role);
		}
		dispose();
	}
}
