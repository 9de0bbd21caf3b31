/*
 * A modal dialog for changing one role's description and its member users, opened by
 * RoleManagePane. The caller sets the role name and the original description, then calls initData
 * before showing the dialog. initData fills the left list with all users, and the users field and
 * right list with the role's current members. On OK the description is saved only if it changed,
 * the chosen members are saved, users dropped from the right list lose the role, and the owning
 * pane's table row is updated before the dialog closes.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.AddRemoveEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Container;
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
import javax.swing.JPanel;

public class EditRoleDlg extends JDialog {
	private SystemParam					param				= SystemParam
																	.getInstance();

	private RoleManagePane				rp;

	private JLabel						roleDespLabel		= new JLabel();
	protected FilterField				roleDespField		= new FilterField();

	private AddRemoveEditor				arEditor			= new AddRemoveEditor();

	private JButton						btnOK				= new JButton();
	private JButton						btnCancel			= new JButton();

	private String						roleName;
	private String						desp;
	private Vector						users				= new Vector();

	public EditRoleDlg(JFrame frame, String title, boolean modal, RoleManagePane rp) {
		super(frame, title, modal);
		this.rp = rp;
		// A failure while building the UI is only printed, so the dialog is still constructed.
		try {
			jbInit();
			initUI();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JPanel createHeaderPane() {
		return new JtpParamViewHeaderPane(getTitle(), null);
	}

	private void jbInit() throws Exception {

		Container contentPane = new ECGridPanel();
		contentPane.setLayout(new GridBagLayout());
		setContentPane(contentPane);
		roleDespLabel.setText(param.getResourceString("policy.RoleDescription")
				+ ":");
		btnOK.setText(param.getResourceString("dialog.OK"));
		btnCancel.setText(param.getResourceString("dialog.Cancel"));
		// The grid holds five rows (header, label, field, user editor and buttons). Only the
		// header and the editor have vertical weight 1.0, so they share any extra height.
		this.getContentPane().add(
				createHeaderPane(),
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
						GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

		this.getContentPane().add(
				roleDespLabel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 10, 5, 10), 0, 0));
		this.getContentPane().add(
				roleDespField,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10),
						0, 0));
		this.getContentPane().add(
				arEditor,
				new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 10, 5, 10), 0, 0));

		this.getContentPane().add(
				ControlUtil.createButtonPane(new JButton[] { btnOK, btnCancel }),
				new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 10, 5, 10), 0, 0));

		// Descriptions are limited to 255 characters, and the single quote and '@' are rejected.
		roleDespField.setMaxLength(255);
		roleDespField.setIllegalChars(new char[] { '\'', '@' });

		arEditor.setTitle(param.getResourceString("policy.AvailableUser"),
				param.getResourceString("policy.AuthorizedUser"));
		arEditor.setCellRenderer(new PolicyListCellRenderer());
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				Vector v = arEditor.getValues();
				String newDesp = roleDespField.getText().trim();
				// Both sides are trimmed, so a change in surrounding spaces alone does not trigger
				// updateRole.
				if (!newDesp.equals(desp.trim())) {
					RightDataManager.updateRole(roleName, newDesp);
				}
				RightDataManager.updateUserRoles(roleName, v);
				// Users that were members when initData ran but are missing from v are removed
				// from the role.
				RightDataManager.removeUsersRole(roleName,
						getRemovedUser(v));
				rp.getRoleTableModel().update(roleName, newDesp);
				EditRoleDlg.this.dispose();
			}
		});
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				EditRoleDlg.this.dispose();
			}
		});
	}

	private void initUI() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(btnOK);
		ui.installButtonUI(btnCancel);
	}

	/**
	 * Returns the members loaded by initData whose name does not appear in v. For example, users
	 * {a,b,c} and v {a,c} give {b}. The match is by name only, with a nested loop over both
	 * vectors, and an empty users vector returns null instead of an empty vector.
	 */
	public Vector getRemovedUser(Vector v) {
		User user1, user2;
		String name1, name2;
		int i, j = 0, m, n;
		boolean finded;

		m = users.size();
		if (m == 0) {
			return null;
		}
		Vector ru = new Vector();
		n = v.size();

		for (i = 0; i < m; i++) {
			user1 = (User) users.elementAt(i);
			name1 = user1.getName();
			finded = false;
			for (j = 0; j < n; j++) {
				user2 = (User) v.elementAt(j);
				name2 = user2.getName();
				if (name2.equals(name1)) {
					finded = true;
					break;
				}
			}
			if (!finded)
				ru.addElement(user1);
		}

		return ru;
	}

	public void initData() {
		Vector v = RightDataManager.getUserList();
		arEditor.setLeftValues(v);
		int n = v.size();
		User user;
		String roles;
		for (int i = 0; i < n; i++) {
			user = (User) v.elementAt(i);
			roles = user.getRole();
			String[] role = null;
			// The string is split only when a comma appears after the first character.
			// "Operators,Previewer" becomes two roles, while "Operators" leaves role null and is
			// matched by whole-string equality on the next line.
			if (roles.indexOf(",") > 0) {
				role = roles.split(",");
			}
			if (roles.equals(roleName) || exitRole(roleName, role)) {
				users.addElement(user);
			}
			// In the Administrators role, the user named exactly "administrator" is marked as
			// undeletable in the editor, so it cannot be moved out of the member list.
			if (roleName.equals("Administrators")) {
				if (user.getName().equals("administrator")) {
					Vector undeleteUsers = new Vector();
					undeleteUsers.addElement(user);
					arEditor.setUnDeleteableValues(undeleteUsers);
				}
			}
		}
		// Right-hand values are set only when the role has at least one member.
		if (users.size() > 0)
			arEditor.setRightValues(users);
	}

	/**
	 * Returns true when any element of role equals name. A null array, meaning the roles string
	 * was not split, gives false.
	 */
	private boolean exitRole(String name, String[] role) {
		if (role == null)
			return false;
		for (int i = 0; i < role.length; i++) {
			if (role[i].equals(name))
				return true;
		}
		return false;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getDesp() {
		return desp;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}
}
