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

/** Edits a user's description and roles; OK saves them and updates the user's row. */
public class EditUserDlg extends JDialog {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private UserManagePane up;
	private FilterField despField = new FilterField();
	AddRemoveEditor arEditor = new AddRemoveEditor();
	/** The description and roles the dialog was opened with. */
	String desp;
	Vector<String> roles;
	private String userName;
	private int selectedRow = -1;
	private JButton btnOK = new JButton();
	private JButton btnCancel = new JButton();

	public EditUserDlg(JFrame frame, String title, boolean modal, UserManagePane up) {
		super(frame, title, modal);
		this.up = up;
		ECGridPanel pane = new ECGridPanel(new GridBagLayout());
		setContentPane(pane);
		pane.add(new JtpParamViewHeaderPane(title, null), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		pane.add(new JLabel(param.getResourceString("policy.UserDescription") + ":"), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 10), 0, 0));
		pane.add(despField, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 5, 10), 0, 0));
		pane.add(arEditor, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 10, 5, 10), 0, 0));
		btnOK.setText(param.getResourceString("dialog.OK"));
		btnCancel.setText(param.getResourceString("dialog.Cancel"));
		pane.add(ControlUtil.createButtonPane(new JButton[] { btnOK, btnCancel }), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 10), 0, 0));
		despField.setMaxLength(255);
		despField.setIllegalChars(new char[] { '\'', '@' });
		arEditor.setTitle(param.getResourceString("policy.AvailableRole"), param.getResourceString("policy.AuthorizedRole"));
		arEditor.setCellRenderer(new PolicyListCellRenderer());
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

	public void setDescription(String description) {
		despField.setText(description);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	private void okPerformed() {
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
