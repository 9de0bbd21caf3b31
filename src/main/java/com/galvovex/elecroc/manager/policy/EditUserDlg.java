/*
 * Lets an administrator change a user's description and role membership. The caller sets the name
 * and description through the setters before showing the dialog. On OK the chosen roles are joined
 * into one string and sent to RightDataManager, and the user's table row is updated only if that
 * call succeeds; the dialog closes either way.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.widget.AddRemoveEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;

import java.util.Vector;

import javax.swing.JFrame;

/** Edits a user's description and roles; OK saves them and updates the user's row. */
public class EditUserDlg extends PolicyDlg {
	private static final long serialVersionUID = 1L;
	private UserManagePane up;
	private FilterField despField = new FilterField();
	AddRemoveEditor arEditor = new AddRemoveEditor();
	/** The description and roles the dialog was opened with. */
	String desp;
	Vector<String> roles;
	private String userName;
	private int selectedRow = -1;

	public EditUserDlg(JFrame frame, String title, boolean modal, UserManagePane up) {
		super(frame, title, modal);
		this.up = up;
		addHeader();
		addField("policy.UserDescription", despField, 1, 10);
		addEditor(arEditor, "policy.AvailableRole", "policy.AuthorizedRole", 3);
		despField.setMaxLength(255);
		despField.setIllegalChars(new char[] { '\'', '@' });
	}

	public void setDescription(String description) {
		despField.setText(description);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	protected void okPerformed() {
		// Roles are joined in editor order with bare commas, e.g. Admin and Print give
		// "Admin,Print", the same form User keeps in column 4. An empty right list gives an empty
		// string.
		StringBuilder groups = new StringBuilder();
		for (Object role : arEditor.getValues()) {
			if (groups.length() > 0)
				groups.append(',');
			groups.append(role);
		}
		String newDesp = despField.getText().trim();
		if (RightDataManager.updateUser(userName, groups.toString(), newDesp)) {
			up.getUserTableModel().update(userName, groups.toString(), newDesp);
		}
		dispose();
	}
}
