/*
 * Builds a Swing dialog that edits who may access one object: a tree on the left lists the system
 * roles and users, and a table on the right lists the granted entries with a checkbox column per
 * right. The constructor lays out the widgets and fills the tree, then the caller must call
 * initData, which records the object and parses its stored rights string into table rows. The add
 * and remove buttons move entries between tree and table, and OK turns the rows back into a
 * comma-separated name=code string saved through PolicyDataManager. The dlgType held in type
 * chooses a three-column Use/Modify model for TYPE_JOB or a four-column View/Use/Modify model for
 * any other value, and loading, adding and removing all branch on it.
 */
package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.MutableList;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AuthorizeDialog extends JDialog {
	private static final long serialVersionUID = 2233364637952483870L;
	/**
	 * TYPE_ROLE and TYPE_USER tag tree nodes and table entries, while TYPE_JOB and TYPE_JTP are
	 * dlgType values that pick the dialog's mode.
	 */
	public static int TYPE_ROLE = 0;
	public static int TYPE_USER = 1;
	public static int TYPE_JOB = 10;
	public static int TYPE_JTP = 11;
	public static ImageIcon ICON_ROLE = ResourceLoader
			.getImageIcon("/images/policy/rolenode.png");
	public static ImageIcon ICON_USER = ResourceLoader
			.getImageIcon("/images/policy/usernode.png");
	private SystemParam param = SystemParam.getInstance();
	private JLabel nameLabel = new JLabel();
	private JLabel objectNameLabel = new JLabel();
	private JLabel avaLabel = new JLabel();
	private JLabel autLabel = new JLabel();

	private JScrollPane userScroll = new JScrollPane();
	private JScrollPane authScroll = new JScrollPane();
	private JButton addButton = new JButton();
	private JButton removeButton = new JButton();

	private JButton cancelButton = new JButton();
	private JButton okButton = new JButton();

	private JTree leftTree;
	
	private MutableList authList = new MutableList();
	/**
	 * objectType and objectID stay -1 until initData sets them, so any rights lookup made before
	 * that call uses -1 for both.
	 */
	private int objectType = -1;
	private int objectID = -1;
	/**
	 * Filled by initTree and passed to PolicyDataManager.isUser so that a parsed name is tagged as
	 * a user or a role.
	 */
	private Vector users = null;

	/**
	 * Kept so the add button can tell a click on a group heading from a click on a single role or
	 * user node.
	 */
	private DefaultMutableTreeNode roleParentNode = null;
	private DefaultMutableTreeNode userParentNode = null;
	JTable table;
	private AuthTableModel authTableModel;
	private int type;

	/**
	 * Any exception from building, styling or packing is only printed, leaving a dialog that may
	 * be half built rather than failing the caller.
	 */
	public AuthorizeDialog(Frame frame, String title, boolean modal, int dlgType) {

		super(frame, title, modal);
		type = dlgType;
		try {
			jbInit();
			initUI();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the texts and icons, builds the table and the grid layout, fills the tree and wires the
	 * four buttons, in that order.
	 */
	private void jbInit() throws Exception {

		if (type == TYPE_JOB) {
			setTitle(param.getResourceString("policy.AuthorizeJobDialog.Title"));
			nameLabel.setText(param
					.getResourceString("policy.AuthorizeJobDialog.Name"));

		} else {
			nameLabel.setText(param
					.getResourceString("policy.AuthorizeDialog.Name"));
		}

		avaLabel.setText(param
				.getResourceString("policy.AuthorizeDialog.AvailableObject"));
		autLabel.setText(param
				.getResourceString("policy.AuthorizeDialog.AuthorizeObject"));
		Icon addIcon = ResourceLoader
				.getImageIcon("/images/jtworkplace/arrow_right.png");
		Icon removeIcon = ResourceLoader
				.getImageIcon("/images/jtworkplace/arrow_left.png");
		addButton.setIcon(addIcon);
		addButton.setMargin(new Insets(2, 2, 2, 2));
		removeButton.setIcon(removeIcon);
		removeButton.setMargin(new Insets(2, 2, 2, 2));

		cancelButton.setText(param.getResourceString("dialog.Cancel"));
		okButton.setText(param.getResourceString("dialog.OK"));

		Container contentPane = getContentPane();

		// 表格
		if (type == TYPE_JOB) {
			// Only TYPE_JOB gets the three-column model; every other dlgType, including TYPE_JTP,
			// gets the four-column JTPAuthTableModel.
			authTableModel = new AuthTableModel();
		} else {
			authTableModel = new JTPAuthTableModel();
		}
		// This runs before initData, so loadData queries PolicyDataManager with objectID and
		// objectType both still -1, and before initTree, so users is still null when isUser is
		// called.
		authTableModel.loadData();
		table = new JTable(authTableModel);
		// JTable.getColumn finds a column by its header value, which the model builds from the
		// same key and default, so both sides must keep that key.
		table.getColumn(
				param.getString("policy.AuthorizeDialog.AuthorizeObject.Object",
						"Object")).setPreferredWidth(155);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setRowHeight(26);
		// Columns 1 and 2 are booleans in both models; column 3 exists only in the four-column
		// model, hence the check on type below.
		table.getColumnModel().getColumn(2)
				.setCellRenderer(new BooleanRenderer());
		table.getColumnModel().getColumn(1)
				.setCellRenderer(new BooleanRenderer());

		if (type != TYPE_JOB) {
			table.getColumnModel().getColumn(3)
					.setCellRenderer(new BooleanRenderer());
		}
		authScroll.getViewport().add(table, null);

		JPanel namePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		namePane.add(nameLabel);
		namePane.add(Box.createHorizontalStrut(5));
		namePane.add(objectNameLabel);

		Box addRemoveBtnPane = Box.createVerticalBox();
		addButton.setAlignmentX(0.5f);
		removeButton.setAlignmentX(0.5f);
		addRemoveBtnPane.add(Box.createVerticalGlue());
		addRemoveBtnPane.add(addButton, null);
		addRemoveBtnPane.add(Box.createVerticalStrut(20));
		addRemoveBtnPane.add(removeButton, null);
		addRemoveBtnPane.add(Box.createVerticalGlue());

		// Three grid columns hold tree, button stack and table; the two scroll panes alone have
		// weight 1, so they share any extra width and height.
		contentPane.setLayout(new GridBagLayout());
		contentPane.add(namePane, new GridBagConstraints(0, 0, 3, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));

		contentPane.add(avaLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

		contentPane.add(autLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5,
						10), 0, 0));

		contentPane.add(userScroll, new GridBagConstraints(0, 2, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10,
						5, 0), 0, 0));

		contentPane.add(addRemoveBtnPane, new GridBagConstraints(1, 2, 1, 1, 0,
				0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
						5, 5, 5), 0, 0));

		contentPane.add(authScroll, new GridBagConstraints(2, 2, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0,
						5, 10), 0, 0));

		contentPane.add(ControlUtil.createButtonPane(new JButton[] { okButton,
				cancelButton }), new GridBagConstraints(0, 3, 3, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 10, 10, 5), 0, 0));
		
		// The tree is built after the layout because initTree adds it straight into userScroll's
		// viewport.
		initTree();

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addButton_actionPerformed(e);
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeButton_actionPerformed(e);
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});

	}

	/**
	 * Sets every width bound to zero on both the table's and the header's column model, so the
	 * column is drawn zero wide and cannot be dragged open.
	 */
	private void hiddenColumn(int columnIndex, JTable table) {
		TableColumnModel tcm = table.getColumnModel();
		TableColumn tc = tcm.getColumn(columnIndex);
		tc.setWidth(0);
		tc.setPreferredWidth(0);
		tc.setMaxWidth(0);
		tc.setMinWidth(0);
		table.getTableHeader().getColumnModel().getColumn(columnIndex)
				.setMaxWidth(0);
		table.getTableHeader().getColumnModel().getColumn(columnIndex)
				.setMinWidth(0);
	}

	/**
	 * Only OK and Cancel get the shared button look; the arrow buttons keep their icon and
	 * margins.
	 */
	private void initUI() {
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(cancelButton);
	}

	/**
	 * The name argument is not stored here; setobjectName sets the shown label.
	 */
	public void initData(int type, int id, String name) {
		objectType = type;
		objectID = id;
		loadAuthorizedObject();
	}

	/**
	 * Roles go under one heading node and users under another, both below a hidden root, with each
	 * leaf holding the name as its user object.
	 */
	private void initTree() {
		Vector roles = PolicyDataManager.getSystemRoleList();
		users = PolicyDataManager.getSystemUserList();

		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		roleParentNode = new DefaultMutableTreeNode(param.getResourceString("policy.Role"));
		int n = roles.size();
		for (int i=0; i<n; i++) {
			roleParentNode.add(new FunNode((String)roles.elementAt(i), TYPE_ROLE));
		}
		root.add(roleParentNode);
		
		userParentNode = new DefaultMutableTreeNode(param.getResourceString("policy.User"));
		int n1 = users.size();
		for (int i=0; i<n1; i++) {
			userParentNode.add(new FunNode((String)users.elementAt(i), TYPE_USER));
		}
		root.add(userParentNode);
		
		
		leftTree = new PolicyTree(root);
		leftTree.setRootVisible(false);
		
		// Expands everything once, so all roles and users are visible when the dialog opens.
		expandAllNode(new TreePath(root));
		
		userScroll.getViewport().add(leftTree, null);
	}


	/**
	 * Depth first: each child subtree is expanded before the path to its parent.
	 */
	private void expandAllNode(TreePath parent) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();

		if (node.getChildCount() >= 0) {
			// Traverse children
			Enumeration e = node.children();
			while (e.hasMoreElements()) {
				TreeNode n = (TreeNode) e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAllNode(path);
			}
		}

		leftTree.expandPath(parent);
	}

	
	/**
	 * Parses a string such as alice=2,bob=1,carol=0; a token with no = or an empty name is
	 * skipped, and a non-numeric code throws NumberFormatException out of initData.
	 */
	private void loadAuthorizedObject() {
		String rightString = PolicyDataManager.getUserRight(objectID, objectType);
		if (rightString != null) {
			StringTokenizer token = new StringTokenizer(rightString, ",");
			while (token.hasMoreTokens()) {
				if (type == TYPE_JOB) {
					String str = token.nextToken();
					int index = str.indexOf("=");
					if (index > 0) {
						String name = str.substring(0, index);
						String hit = str.substring(index+1);
						// In job mode only codes of 1 or more make a row; for
						// alice=2,bob=1,carol=0 alice gets Use and Modify, bob only Use, and carol
						// no row.
						if (Integer.parseInt(hit) >= 1) {
							int type;
							if (PolicyDataManager.isUser(users, name)) {
								type = TYPE_USER;
							} else {
								type = TYPE_ROLE;
							}
							
							// 2 and 7 both mean full rights; any other code of 1 or more that is
							// not 1 gives a row with no rights set.
							if (hit.equals("2") || hit.equals("7")) {
								authTableModel.addElement(new AuthElement(name, type, true, true));
							} else if (hit.equals("1")) {
								authTableModel.addElement(new AuthElement(name, type, true, false));
							} else {
								authTableModel.addElement(new AuthElement(name, type, false, false));
							}
						}
					}
				} else {
					String str = token.nextToken();
					int index = str.indexOf("=");
					if (index > 0) {
						String name = str.substring(0, index);
						String hit = str.substring(index+1);
						// In the other mode code 0 is also kept: alice=2 gives View, Use and
						// Modify, bob=1 gives View and Use, and carol=0 gives View only.
						if (Integer.parseInt(hit) >= 0) {
							int type;
							if (PolicyDataManager.isUser(users, name)) {
								type = TYPE_USER;
							} else {
								type = TYPE_ROLE;
							}
							
							if (hit.equals("2") || hit.equals("7")) {
								authTableModel.addElement(new AuthElement(name, type, true, true, true));
							} else if (hit.equals("1")) {
								authTableModel.addElement(new AuthElement(name, type, true, true, false));
							} else if (hit.equals("0")) {
								authTableModel.addElement(new AuthElement(name, type, true, false, false));
							}else{
								authTableModel.addElement(new AuthElement(name, type, false, false, false));
							}
						}
					}
				}
			}
		}
		// 确保管理员和管理员组在列表中
		AuthorizedElement ae1 = new AuthorizedElement("administrator", TYPE_USER);
		// The two admin entries are added with every flag set whenever the stored string lacks
		// them, so they are always in the table; the models' isCellEditable and the remove button
		// keep them from being changed.
		if (!inAuthList(ae1)) {
			authTableModel.addElement(new AuthElement(ae1, true, true, true));
		}
		
		AuthorizedElement ae2 = new AuthorizedElement("Administrators", TYPE_ROLE);
		if (!inAuthList(ae2)) {
			authTableModel.addElement(new AuthElement(ae2, true, true, true));
		}
		
	}

	/**
	 * Identity of a table entry: a name plus a TYPE_ROLE or TYPE_USER tag.
	 */
	class AuthorizedElement {
		String text;
		int type;

		public AuthorizedElement(String text, int type) {
			this.text = text;
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public boolean isRole() {
			if (type == AuthorizeDialog.TYPE_ROLE) {
				return true;
			}

			return false;
		}

		/**
		 * Text and type must both match, so a role and a user with the same name count as two
		 * entries.
		 */
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj instanceof AuthorizedElement) {
				if (((AuthorizedElement) obj).text.equals(text)
						&& ((AuthorizedElement) obj).type == type) {
					return true;
				}
				return false;
			}

			return false;
		}
	}

	/**
	 * Shows an AuthorizedElement by its text with the role or user icon; any other value keeps the
	 * default rendering.
	 */
	class AuthorizedListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);

			if (value instanceof AuthorizedElement) {
				AuthorizedElement ae = (AuthorizedElement) value;
				setText(ae.getText());

				if (ae.isRole()) {
					setIcon(ICON_ROLE);
				} else {
					setIcon(ICON_USER);
				}
				
			}

			return this;
		}
	}

	

	/**
	 * Each row becomes name=code, taking the first match among admin name, Modify, Use and View;
	 * rows alice(Modify), bob(Use), carol(nothing) give alice=2,bob=1, with the trailing comma
	 * dropped.
	 */
	void okButton_actionPerformed(ActionEvent e) {
		Enumeration enumer = authTableModel.getContents().elements();
		StringBuffer buffer = new StringBuffer();
		while (enumer.hasMoreElements()) {
			AuthElement ae = (AuthElement) enumer.nextElement();
			buffer.append(ae.getText());
			// The two named texts always get code 7 whatever their flags, which
			// loadAuthorizedObject reads back as full rights.
			if(ae.getText().equals("administrator") || ae.getText().equals("管理员组") ){
				buffer.append("=7,");
			}else if (ae.getEditable()) {
				buffer.append("=2,");
			} else {
				if (ae.getUsing()) {
					buffer.append("=1,");
				} else if (ae.getViewable()) {
					buffer.append("=0,");
				} else {
					// A row with no right set has its name appended already, so the buffer is cut
					// back by the name's length to drop it.
					buffer.setLength(buffer.length() - ae.getText().length());
				}
			}
		}
		String s = buffer.toString();
		if (s.endsWith(",")) {
			s = s.substring(0, s.length()-1);
		}
		// The finished string replaces the object's stored rights; an empty table gives an empty
		// string.
		PolicyDataManager.updateObjectPermission(objectID, objectType, s);

		dispose();
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		dispose();
	}
	
	
	public void setobjectName(String name){
		objectNameLabel.setText(name);
		
	}
	
	

	// 添加按钮动作
	void addButton_actionPerformed(ActionEvent e) {
		// With nothing selected the method returns early; several selected paths are handled one
		// by one.
		TreePath[] tps = leftTree.getSelectionPaths();
		if (tps == null) {
			return;
		}
		int n = tps.length;
		for (int i=0; i<n; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)tps[i].getLastPathComponent();
			// Selecting a heading adds every child under it, while selecting a leaf adds that one
			// entry.
			if (node == roleParentNode) {
				addChildrenToAuthList(node, TYPE_ROLE);
			} else if (node == userParentNode) {
				addChildrenToAuthList(node, TYPE_USER);
			} else {
				addToAuthList(node);
			}
		}
		
		// addElement already fires row inserts, and the repaint redraws the table on top of that.
		table.repaint();
		
	}

	/**
	 * Children added through a heading get Use only, with View and Modify left false, in either
	 * mode.
	 */
	private void addChildrenToAuthList(DefaultMutableTreeNode node, int type) {
		// 遍历子节点
		Enumeration enumer = node.children();
		while (enumer.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumer
					.nextElement();
			AuthorizedElement ae = new AuthorizedElement((String) child.getUserObject(), type);
			if (!inAuthList(ae)) {
				authTableModel.addElement(new AuthElement(ae, true, false));
			}
		}
	}

	/**
	 * A single leaf is tagged by whether its parent is the role heading.
	 */
	private void addToAuthList(DefaultMutableTreeNode node) {
		DefaultMutableTreeNode pnode = (DefaultMutableTreeNode) node
				.getParent();
		int type;
		//判断是User还是Role根据父节点
		if (pnode == roleParentNode) {
			type = TYPE_ROLE;
		} else {
			type = TYPE_USER;
		}
		
		AuthorizedElement ae = new AuthorizedElement((String) node
				.getUserObject(), type);

		if (!inAuthList(ae)) {
			// A job-mode leaf gets Use and Modify; a TYPE_JTP leaf gets View only; for any other
			// dlgType nothing is added.
			if (this.type == TYPE_JOB) {
				authTableModel.addElement(new AuthElement(ae, true, true));
			} else if (this.type == TYPE_JTP) {
				authTableModel.addElement(new AuthElement(ae, true, false, false));
			}
		}

	}

	// 判断该节点是否已经在添加的对想链表中
	private boolean inAuthList(AuthorizedElement ae) {int n = authTableModel.getContents().size();
		
		
		if (n == 0) {
			return false;
		}

		// Linear scan using AuthorizedElement.equals, so duplicates are found by name and type
		// together.
		for (int i = 0; i < n; i++) {
			if (authTableModel.elementAt(i).equals(ae)) {
				return true;
			}
		}

		return false;
	}

	// 移除按钮动作
	void removeButton_actionPerformed(ActionEvent e) {
		// Only the first selected row is removed, and nothing happens when no row is selected.
		if (table.getSelectedRow() < 0) {
			return;
		}
		// Each branch casts to its own model so data is that model's list; a dialog whose type is
		// neither TYPE_JOB nor TYPE_JTP removes nothing.
		if(type == TYPE_JOB){
			AuthTableModel atm = (AuthTableModel) table.getModel();
			//管理员组和管理员不能删
			if(!atm.data.get(table.getSelectedRow()).getText().equals("Administrators") 
					&& !atm.data.get(table.getSelectedRow()).getText().equals("administrator")){
				atm.data.remove(table.getSelectedRow());
			}
			table.repaint();
		}else if(type == TYPE_JTP){
			JTPAuthTableModel atm = (JTPAuthTableModel) table.getModel();
			//管理员组和管理员不能删
			if(!atm.data.get(table.getSelectedRow()).getText().equals("Administrators") 
					&& !atm.data.get(table.getSelectedRow()).getText().equals("administrator")){
				atm.data.remove(table.getSelectedRow());
			}
			table.repaint();
		}
	}

	/**
	 * Three-column model over the data list: name, then Use and Modify taken from each
	 * AuthElement.
	 */
	class AuthTableModel extends AbstractTableModel {
		ArrayList<AuthElement> data = new ArrayList<AuthElement>();
		final String[] name;

		public AuthTableModel() {
			name = new String[] {
					param.getString(
							"policy.AuthorizeDialog.AuthorizeObject.Object",
							"Object"),
							param.getString(
									"policy.AuthorizeDialog.AuthorizeObject.Use",
									"Use"),
									param.getString(
											"policy.AuthorizeDialog.AuthorizeObject.Modify",
											"Modify") };
		}

		public AuthorizedElement elementAt(int i) {
			return data.get(i);
		}

		/**
		 * Returns a fresh Vector copy of the list, so callers that iterate it do not touch the
		 * model's list.
		 */
		public Vector getContents() {
			return new Vector<AuthorizedElement>(data);
		}

		/**
		 * Appends and fires an insert for the last row, so the table shows the new row at the end.
		 */
		public void addElement(AuthElement element) {
			data.add(element);
			fireTableRowsInserted(data.size() - 1, data.size() - 1);
		}

		public int getColumnCount() {
			return 3;
		}

		public int getRowCount() {
			if (data == null)
				return 0;
			return data.size();
		}

		public String getColumnName(int col) {
			return name[col];
		}

		/**
		 * Any column other than 0, 1 and 2 yields the text error rather than an exception.
		 */
		public Object getValueAt(int row, int col) {
			if (col == 0) {
				return data.get(row).getText();
			} else if (col == 1) {
				return data.get(row).getUsing();
			} else if (col == 2) {
				return data.get(row).getEditable();
			}
			return "error";
		}

		public Class getColumnClass(int c) {
			switch (c) {
			case 0:
				return String.class;
			case 1:
				return Boolean.class;
			case 2:
				return Boolean.class;
			default:
				return null;
			}
		}

		/**
		 * The administrator rows are never editable, wherever they stand. Elsewhere only Modify is
		 * editable, so Use changes only through the coupling in setValueAt.
		 */
		public boolean isCellEditable(int row, int col) {
			if (data.get(row).getText().equals("administrator") || data.get(row).getText().equals("Administrators")) {
				return false;
			} else if (col == 2) {
				return true;
			}
			return false;
		}
		/**
		 * 加载数据
		 */
		public void loadData() {
			// Keeps only codes of 2 or more, each as Use without Modify, and adds them straight to
			// data without firing table events.
			String rightString = PolicyDataManager.getUserRight(objectID, objectType);
			if (rightString != null) {
				StringTokenizer token = new StringTokenizer(rightString, ",");
				while (token.hasMoreTokens()) {
						String str = token.nextToken();
						int index = str.indexOf("=");
						if (index > 0) {
							String name = str.substring(0, index);
							String hit = str.substring(index+1);
							if (Integer.parseInt(hit) >= 2) {
								int type;
								if (PolicyDataManager.isUser(users, name)) {
									type = TYPE_USER;
								} else {
									type = TYPE_ROLE;
								}
								data.add(new AuthElement(name, type, true, false));
							}
						}
				}
			}
		}

		/**
		 * Clearing Use also clears Modify, and setting Modify also sets Use, so a row never has
		 * Modify without Use.
		 */
		public void setValueAt(Object val, int row, int col) {
			if(row>=this.getRowCount()){
				return;
			}
			Object obj = data.get(row);
			AuthElement ele = (AuthElement)obj;
			if (col == 1) {
				boolean using = (Boolean)val;
				ele.setUsing(using);
				if (!using) {
					ele.setEditable(false);
				}
				
			} else if (col == 2) {
				boolean edit = (Boolean)val;
				ele.setEditable(edit);
				if (edit) {
					ele.setUsing(true);
				}
				
			}
			
			AuthorizeDialog.this.repaint();
		}


	}
	/**
	 * Adds View, Use and Modify flags to an entry; the constructors without view leave it false.
	 */
	class AuthElement extends AuthorizedElement {
		/**
		 * Modify right, written as code 2 on save.
		 */
		boolean editable;
		/**
		 * Use right, written as code 1 when Modify is off.
		 */
		boolean using;
		/**
		 * View right, written as code 0 when both Use and Modify are off.
		 */
		boolean view;

		/**
		 * 
		 * @param text
		 * @param type
		 * @param using
		 *            是否可用
		 * @param editable
		 *            是否可编辑
		 */
		public AuthElement(String text, int type, boolean using,
				boolean editable) {
			super(text, type);
			this.using = using;
			this.editable = editable;
		}
		public AuthElement(AuthorizedElement ae, boolean using,
				boolean editable) {
			super(ae.text, ae.type);
			this.using = using;
			this.editable = editable;
		}

		/**
		 * @param view 是否可浏览
		 */
		public AuthElement(String text, int type, boolean view , boolean using, boolean editable) {
			super(text, type);
			this.view = view;
			this.using = using;
			this.editable = editable;
		}
		public AuthElement(AuthorizedElement ae, boolean view, boolean using, boolean editable) {
			super(ae.text, ae.type);
			this.view = view;
			this.using = using;
			this.editable = editable;
		}
		
		public void setEditable(boolean b) {
			editable = b;
		}

		public boolean getEditable() {
			return editable;
		}

		public void setUsing(boolean b) {
			using = b;
		}
		
		public void setViewable(boolean b) {
			view = b;
		}
		
		public boolean getUsing() {
			return using;
		}
		
		public boolean getViewable() {
			return view;
		}
	}
	
	/**
	 * Declares its own data and name, so every method here works on this list and these four
	 * headers, not on the parent's.
	 */
	class JTPAuthTableModel extends AuthTableModel {
		ArrayList<AuthElement> data = new ArrayList<AuthElement>();
		final String[] name;
		public JTPAuthTableModel() {
			name = new String[] {
					param.getString(
							"policy.AuthorizeDialog.AuthorizeObject.Object",
							"Object"),
					param.getResourceString("alert.view"),
							param.getString(
									"policy.AuthorizeDialog.AuthorizeObject.Use",
									"Use"),
									param.getString(
											"policy.AuthorizeDialog.AuthorizeObject.Modify",
											"Modify") };
		}
		
		public  AuthorizedElement elementAt(int i) {
			return data.get(i);
		}

		public  Vector getContents() {
			return new Vector<AuthorizedElement>(data);
		}

		public  void addElement(AuthElement element) {
			data.add(element);
			fireTableRowsInserted(data.size() - 1, data.size() - 1);
		}

		public  int getColumnCount() {
			return 4;
		}

		public  int getRowCount() {
			if (data == null)
				return 0;
			return data.size();
		}

		public  String getColumnName(int col) {
			return name[col];
		}

		/**
		 * Column order is name, View, Use, Modify, so the getters are shifted by one from the
		 * parent model.
		 */
		public  Object getValueAt(int row, int col) {
			if (col == 0) {
				return data.get(row).getText();
			} else if (col == 2) {
				return data.get(row).getUsing();
			} else if (col == 3) {
				return data.get(row).getEditable();
			} else if (col == 1) {
				return data.get(row).getViewable();
			}
			return "error";
		}

		public  Class getColumnClass(int c) {
			switch (c) {
			case 0:
				return String.class;
			case 1:
				return Boolean.class;
			case 2:
				return Boolean.class;
			case 3:
				return Boolean.class;
				
			default:
				return null;
			}
		}

		/**
		 * View (column 1) is not editable; Use and Modify are editable but on the administrator rows.
		 */
		public  boolean isCellEditable(int row, int col) {
			if (data.get(row).getText().equals("administrator") || data.get(row).getText().equals("Administrators")) {
				return false;
			} else if (col == 2 || col == 3) {
				return true;
			}
			return false;
		}
		/**
		 * 加载数据
		 */
		public void loadData() {
			// Same rule as the parent: codes of 2 or more become Use-only rows, leaving View
			// false.
			String rightString = PolicyDataManager.getUserRight(objectID, objectType);
			if (rightString != null) {
				StringTokenizer token = new StringTokenizer(rightString, ",");
				while (token.hasMoreTokens()) {
					String str = token.nextToken();
					int index = str.indexOf("=");
					if (index > 0) {
						String name = str.substring(0, index);
						String hit = str.substring(index+1);
						if (Integer.parseInt(hit) >= 2) {
							int type;
							if (PolicyDataManager.isUser(users, name)) {
								type = TYPE_USER;
							} else {
								type = TYPE_ROLE;
							}
							data.add(new AuthElement(name, type, true, false));
						}
					}
				}
			}
		}

		/**
		 * Use and Modify keep the parent's coupling on columns 2 and 3; View changes alone.
		 */
		public void setValueAt(Object val, int row, int col) {
			if(row>=this.getRowCount()){
				return;
			}
			Object obj = data.get(row);
			AuthElement ele = (AuthElement)obj;
			if (col == 2) {
				boolean using = (Boolean)val;
				ele.setUsing(using);
				if (!using) {
					ele.setEditable(false);
				}
				
			} else if (col == 3) {
				boolean edit = (Boolean)val;
				ele.setEditable(edit);
				if (edit) {
					ele.setUsing(true);
				}
				
			} else if (col == 1) {
				// View is set without touching Use or Modify, and isCellEditable keeps this column
				// out of user edits.
				boolean view = (Boolean)val;
				ele.setViewable(view);
			}
			
			AuthorizeDialog.this.repaint();
		}

		
	}
}
