/*
 * Collects a new role's name, description and member users, with every user from RightDataManager
 * offered on the left at construction. OK checks the name, saves the role, and only then links the
 * chosen users to it by name, so the role already exists when they are assigned.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.widget.AddRemoveEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;

import java.util.Vector;

import javax.swing.JFrame;

/** Creates a role with its description and the users that hold it, and adds it to the role table. */
public class NewRoleDlg extends PolicyDlg {
	private static final long serialVersionUID = 1L;
	private RoleManagePane rp;
	private FilterField roleNameField = new FilterField();
	private FilterField roleDespField = new FilterField();
	private AddRemoveEditor arEditor = new AddRemoveEditor();

	public NewRoleDlg(JFrame frame, String title, boolean modal, RoleManagePane rp) {
		super(frame, title, modal);
		this.rp = rp;
		addHeader();
		addField("policy.RoleName", roleNameField, 1, 10);
		addField("policy.RoleDescription", roleDespField, 3, 5);
		addEditor(arEditor, "policy.AvailableUser", "policy.AuthorizedUser", 5);
		roleNameField.setMaxLength(50);
		// Commas are barred from role names because a user's roles travel as one comma-separated
		// string.
		roleNameField.setIllegalChars(new char[] { '\'', '@', ',' });
		roleDespField.setMaxLength(255);
		roleDespField.setIllegalChars(new char[] { '\'', '@' });
		arEditor.setLeftValues(RightDataManager.getUserList());
	}

	protected void okPerformed() {
		String name = roleNameField.getText().trim();
		if (name.length() == 0 || RightDataManager.nameExist(name)) {
			warn(param.getString("policy.RoleNameInvalid", "The role name is empty or already in use."));
			return;
		}
		Role role = RightDataManager.saveRole(name, roleDespField.getText().trim());
		if (role != null) {
			Vector users = arEditor.getValues();
			// An empty selection skips the server call; the role is still added to the table.
			if (users != null && !users.isEmpty())
				RightDataManager.updateUserRoles(name, users);
			rp.getRoleTableModel().add(role);
		}
		dispose();
	}
}
