/*
 * Shows the role list from RightDataManager in a single-selection sortable table, with a toolbar
 * of new, edit, delete, policy and refresh buttons. The constructor creates the widgets, lays them
 * out, loads the table and only then registers the listeners. Each button handler either opens a
 * modal dialog centred on the enclosing frame or acts on the selected row. Column 1 of the model
 * holds the role name and column 2 its description. EditRoleDlg writes back through
 * getRoleTableModel after its OK button, and refreshTable reloads the whole list.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.policy.PolicyDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class RoleManagePane extends AbstractManagePane {
	private static final long	serialVersionUID	= 7857611153992064267L;

	private SystemParam			param;

	private String				imagePath			= "/images/policy/";

	private JPanel				tablePane;
	private SortableTable		roleTable;

	private JButton				newButton;
	private JButton				editButton;
	private JButton				delButton;
	private JButton				policyButton;
	private JButton				refreshButton;

	private String				newRoleTitle;
	private String				editRoleTitle;

	private RoleTableModel		roleTableModel;

	public RoleManagePane() {
		super();
		param = SystemParam.getInstance();
		roleTable = new SortableTable();
		newButton = new JButton(param.getResourceString("command.new"));
		editButton = new JButton(param.getResourceString("command.edit"));
		delButton = new JButton(param.getResourceString("command.delete"));
		policyButton = new JButton(
				param.getResourceString("policy.RightPolicy"));
		refreshButton = new JButton(param.getResourceString("command.refresh"));
		newRoleTitle = param.getResourceString("policy.NewRoleTitle");
		editRoleTitle = param.getResourceString("policy.EditRoleTitle");
		roleTableModel = new RoleTableModel();
		initialize();
		// setParamDataToUI ignores both of its arguments, so nulls are passed.
		setParamDataToUI(null, null);
		// Listeners are attached last, once every button and the table exist.
		regListeners();
	}

	private void initialize() {
		tablePane = ECTablePane.createTablePane(roleTable);

		this.setLayout(new BorderLayout(0, 0));
		this.add(tablePane, BorderLayout.CENTER);
		this.add(ctrlPane(), BorderLayout.NORTH);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		roleTable.setRowHeight(25);
		// Single selection means getSelectedRow names the one role that edit and delete act on.
		roleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		roleTableModel.setData(RightDataManager.getRoleList());
		roleTable.setModel(roleTableModel);
		roleTable.enableSort();
	}

	private void editRole() {
		int row = roleTable.getSelectedRow();
		if (roleTable.getSelectedRowCount() == 0) {
			JOptionPane.showMessageDialog(null, param.getString(
					"policy.RoleGroupSelect", "请首先选择一个角色"), param
					.getResourceString("profile.alertitle"),
					JOptionPane.WARNING_MESSAGE);
		}

		// getSelectedRow returns -1 when nothing is selected, so the dialog opens only for a real
		// row.
		if (row >= 0) {
			String roleName = (String) roleTable.getModel().getValueAt(row, 1);
			JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(
					JFrame.class, (Component) this);
			// With roleName "Operators" the title becomes editRoleTitle + "--Operators".
			EditRoleDlg dialog = new EditRoleDlg(frame, editRoleTitle + "--"
					+ roleName, true, this);
			dialog.setSize(405, 400);
			dialog.setRoleName(roleName);
			// The description goes both into the editable field and into desp, which the dialog's
			// OK handler compares against to decide whether to save a new description.
			dialog.roleDespField
					.setText((String) roleTable.getModel().getValueAt(row, 2));
			dialog
					.setDesp((String) roleTable.getModel().getValueAt(row, 2));
			// initData reads roleName to find the role's current members, so setRoleName must come
			// first.
			dialog.initData();
			centerWindow(frame, dialog);
			dialog.setVisible(true);
		}
	}

	void newButton_actionPerformed() {
		JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
				(Component) this);
		NewRoleDlg dialog = new NewRoleDlg(frame, newRoleTitle, true, this);
		dialog.setSize(405, 460);
		centerWindow(frame, dialog);
		dialog.setVisible(true);
		// setVisible blocks until the modal dialog closes, so the table is laid out again only
		// after a new role may have been added.
		tablePane.doLayout();

	}

	void editButton_actionPerformed() {
		editRole();
	}

	/**
	 * Returns false for the built-in role names of the current locale. The match is exact and
	 * case-sensitive: in an English locale "Operators" is protected, but "operators" can be
	 * deleted.
	 */
	private boolean canDelete(String roleName) {
		boolean ret = true;
		String[] roles = null;
		if (param.isChineseLocale()) {
			roles = new String[] { "管理员组", "操作员组", "机台预览组" };
		}
		else {
			roles = new String[] { "Administrators", "Operators", "Previewer" };
		}
		for (String role : roles) {
			if (role.equals(roleName)) {
				ret = false;
				break;
			}
		}
		return ret;
	}

	void delButton_actionPerformed() {
		int row = roleTable.getSelectedRow();
		if (roleTable.getSelectedRowCount() == 0) {
			JOptionPane.showMessageDialog(null, param.getString(
					"policy.RoleGroupSelect", "请首先选择一个角色"), param
					.getResourceString("profile.alertitle"),
					JOptionPane.WARNING_MESSAGE);
		}

		if (row >= 0) {
			String roleName = (String) roleTable.getModel().getValueAt(row, 1);
			if (!canDelete(roleName)) {
				// Protected roles get a message with a single button, and the method returns
				// without deleting anything.
				JOptionPane
						.showConfirmDialog(this, param
								.getResourceString("policy.DeleteRoleMsg2"),
								param
										.getResourceString("policy.DeleteRoleTitle"),
								JOptionPane.DEFAULT_OPTION);
				return;
			}
			int result = JOptionPane.showConfirmDialog(this, param
					.getResourceString("policy.DeleteRoleMsg1"), param
					.getResourceString("policy.DeleteRoleTitle"),
					JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION) {
				// The user-role links and the table row are removed only when deleteRole reports
				// success.
				if (RightDataManager.deleteRole(roleName)) {
					RightDataManager.deleteUserRoles(roleName);
					roleTableModel.remove(roleName);
					tablePane.doLayout();
				}
			}
		}
	}

	void policyButton_actionPerformed() {
		JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
				(Component) this);
		PolicyDialog pd = new PolicyDialog(frame, param
				.getResourceString("policy.RightPolicy"), true);
		pd.setSize(360, 527);
		centerWindow(frame, pd);
		pd.setVisible(true);
	}

	void roleTable_mouseClicked(MouseEvent e) {
		// A count of two or more means a double or triple click opens the editor, while a single
		// click only selects.
		if (e.getClickCount() >= 2) {
			editRole();
		}
	}

	public RoleTableModel getRoleTableModel() {
		return this.roleTableModel;
	}

	private JPanel ctrlPane() {
		JPanel pane = createToolBarPane();
		pane.add(ControlUtil.createGroupOfButtonPane(new JButton[] { newButton,
				editButton, delButton, policyButton, refreshButton }),
				BorderLayout.EAST);
		return pane;
	}

	/**
	 * Centres comp on owner using the owner's screen position. For example, an owner of 800x600 at
	 * (100,50) and a dialog of 405x400 give (100+197, 50+100) = (297,150), because integer
	 * division drops the half pixel. A dialog larger than the owner has its size clamped for the
	 * calculation, so its offset becomes 0 and it lines up with the owner's top-left corner.
	 */
	private void centerWindow(Component owner, Component comp) {
		Dimension d1 = owner.getSize();
		Dimension d2 = comp.getSize();
		if (d2.height > d1.height)
			d2.height = d1.height;
		if (d2.width > d1.width)
			d2.width = d1.width;
		int sx, sy;
		sx = owner.getLocation().x;
		sy = owner.getLocation().y;
		comp
				.setLocation(sx + (d1.width - d2.width) / 2, sy
						+ (d1.height - d2.height) / 2);
	}

	public void getParamDataFromUI(IParamData paramData) {
	}

	/**
	 * method to register all the listeners
	 */
	public void regListeners() {
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newButton_actionPerformed();
			}
		});
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButton_actionPerformed();
			}
		});
		delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delButton_actionPerformed();
			}
		});
		policyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				policyButton_actionPerformed();
			}
		});
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshTable();
			}
		});
		// Every click is forwarded, and roleTable_mouseClicked filters for double clicks.
		roleTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				roleTable_mouseClicked(e);
			}
		});
	}

	public void removeListeners() {
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		roleTableModel.setData(RightDataManager.getRoleList());
		roleTable.setModel(roleTableModel);
		roleTable.enableSort();
	}

	/**
	 * Keeps the same model instance and only replaces its data, so the table's sort setup and
	 * selection mode stay in place.
	 */
	public void refreshTable() {
		roleTableModel.setData(RightDataManager.getRoleList());
		tablePane.doLayout();
	}
}
