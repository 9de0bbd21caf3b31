/*
 * Shows the user accounts in a sortable table that allows one selected row, with toolbar actions
 * to create, edit and delete users, open the rights-policy dialog, refresh, and change a password.
 * The rows come from RightDataManager.getUserList() and are kept in one UserTableModel. Every
 * action reads the user name from model column 1 of the selected row, and editing also reads the
 * description (column 2) and the comma-separated role names (column 4). The number of new users is
 * capped by ACCOUNT_LIMIT. After the policy dialog closes, the pane clicks its own refresh button,
 * which reloads user policies through reflection and then reloads the user list.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.policy.Policy;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.elecroc.model.policy.PolicyDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * 用户（员工）管理控制面板
 * 主要功能：新建、编辑、删除用户，
 * 为用户设置权限策略，更改用户密码
 */
public class UserManagePane extends AbstractManagePane {

    private static final long serialVersionUID = -5118395392245056427L;

    /**
     * Declared before the button and title fields because their initializers read localized text
     * from it, and initializers run in the order they are written.
     */
    private SystemParam param = SystemParam.getInstance();
    //图片文件路径
    private String imagePath = "/images/policy/";

    //显示面板
    private JPanel tablePane;
    //用户表格
    private SortableTable userTable = new SortableTable();

    private JButton newButton = new JButton(
            param.getResourceString("command.new"));
    private JButton editButton = new JButton(
            param.getResourceString("command.edit"));
    private JButton delButton = new JButton(
            param.getResourceString("command.delete"));
    private JButton policyButton = new JButton(
            param.getResourceString("policy.RightPolicy"));
    private JButton changePwdButton = new JButton(
    		param.getResourceString("policy.PwdMenuItem"));
    /**
     * The refresh button is also clicked from code, at the end of policyButton_actionPerformed.
     */
    private JButton refeshButton = new JButton(param
            .getResourceString("command.refresh"));

    private String newUserTitle = param.getResourceString("policy.NewUserTitle");
    private String editUserTitle = param.getResourceString("policy.EditUserTitle");
    //用户表格模型
    private UserTableModel userTableModel = new UserTableModel();
    //用户数上限
    private final int ACCOUNT_LIMIT = RightDataManager.getAccountLimit();

    /**
     * 用户（员工）管理控制面板控制类构造方法
     */
    public UserManagePane() {
        // initialize creates tablePane and the table before the data load. Listeners are added
        // once, at the end.
        initialize();
        setParamDataToUI(null, null);
        regListeners();
    }

    /**
     * 初始化控制面板
     */
    private void initialize() {
        tablePane = ECTablePane.createTablePane(userTable);

        this.setLayout(new BorderLayout(0, 0));
        this.add(tablePane, BorderLayout.CENTER);
        this.add(ctrlPane(), BorderLayout.NORTH);
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        userTable.setRowHeight(25);
        // Single selection makes getSelectedRow the only user that the edit, delete, policy and
        // password actions act on.
        userTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //赋予初始数据
        userTableModel.setData(RightDataManager.getUserList());
        userTable.setModel(userTableModel);
        userTable.enableSort();
    }

    /**
     * “新建”按钮点击事件
     * @param e：事件
     */
    private void newButton_actionPerformed(ActionEvent e) {
        //如果现存用户小于用户数的上限时
        if (RightDataManager.getAccountNumber() < ACCOUNT_LIMIT) {
            // Reached only while the live account count is strictly below the limit. Example: with
            // a limit of 5, a new user can be added when 4 exist but not when 5 exist.
            JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(
                    JFrame.class, this);
            //新建用户对话框
            NewUserDlg dialog = new NewUserDlg(frame, newUserTitle, true, this);
            // pack works out the natural height first. The width is then fixed at 320 and the
            // packed height is kept.
            dialog.pack();
            dialog.setSize(320, dialog.getSize().height);
            UIUtil.setCenterLocation(dialog);
            // The table layout below is redone after setVisible returns.
            dialog.setVisible(true);

            //刷新用户表格
            tablePane.doLayout();
        } else {
            // The message is the first resource string, the limit, and the second resource string,
            // joined by single spaces.
            String msg = param.getResourceString("policy.AccountLimited1") + " "
                    + ACCOUNT_LIMIT + " "
                    + param.getResourceString("policy.AccountLimited2");
            String title = param.getResourceString("policy.NewUserTitle");

            JOptionPane.showConfirmDialog(this, msg, title,
                    JOptionPane.DEFAULT_OPTION);
        }
    }

    /**
     * “编辑”按钮点击事件
     * @param e：事件
     */
    private void editButton_actionPerformed(ActionEvent e) {
        editUser();
    }

    /**
     * “删除”按钮点击事件
     * @param e：事件
     */
    private void delButton_actionPerformed(ActionEvent e) {
        // The warning does not return from the method. With no selection row is -1, so the block
        // below is skipped.
        int row = userTable.getSelectedRow();
        if (userTable.getSelectedRowCount() == 0) {
            JOptionPane.showMessageDialog(null, param.getString(
                    "policy.UserRoleSelect", "请首先选择一个用户"),
                    param.getResourceString("profile.alertitle"),
                    JOptionPane.WARNING_MESSAGE);
        }
        if (row >= 0) {
            //用户名字，管理员（administrator）不能删除
            String username = (String) userTable.getModel().getValueAt(row, 1);
            // An account named exactly "administrator" (case-sensitive) can never be deleted here;
            // the else branch shows a notice instead.
            if (!username.equals("administrator")) {
                int result = JOptionPane.showConfirmDialog(this, param
                        .getResourceString("policy.DeleteUserMsg1"), param
                        .getResourceString("policy.DeleteUserTitle"),
                        JOptionPane.OK_CANCEL_OPTION);
                if (result == JOptionPane.OK_OPTION) {
                    // The model row is removed by name, and only if deleteUser reports success.
                    if (RightDataManager.deleteUser(username)) {
                        userTableModel.remove(username);
                        tablePane.doLayout();
                    }
                }
            } else {
                JOptionPane.showConfirmDialog(this, param
                        .getResourceString("policy.DeleteUserMsg2"), param
                        .getResourceString("policy.DeleteUserTitle"),
                        JOptionPane.DEFAULT_OPTION);
            }
        }
    }

    /**
     * “权限策略”按钮点击事件
     * @param e：事件
     */
    private void policyButton_actionPerformed(ActionEvent e) {
        // -1 means no row is selected. In that case the general policy dialog opens; otherwise the
        // dialog is opened for the selected user.
        int row = userTable.getSelectedRow();
        String username = null;

        JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
                this);
        //定义权限策略对话框
        PolicyDialog pd = null;
        if (row == -1) {
            pd = new PolicyDialog(frame, param
                    .getResourceString("policy.RightPolicy"), true);
        } else {
            //选中某一用户，对此用户设置权限
            username = (String) userTable.getModel().getValueAt(row, 1);
            pd = new PolicyDialog(frame, param
                    .getResourceString("policy.RightPolicy"), username, true);
        }
        pd.setSize(360, 527);
        UIUtil.setCenterLocation(pd);
        // The refresh click that follows runs after setVisible returns, so the table reflects any
        // policy changes made in the dialog.
        pd.setVisible(true);

        //   根据修改的用户权限，更新用户表格的数据
        refeshButton.doClick();

    }
    
    // 改用户密码
    private void changePwdButton_actionPerformed(ActionEvent e)
    {
        // This warning does not return. A user who is not an administrator then also gets the
        // admin-only message below, and an administrator gets no dialog because row is -1.
        if (userTable.getSelectedRowCount() == 0) {
            JOptionPane.showMessageDialog(null, param.getString(
                    "policy.UserRoleSelect", "请首先选择一个用户"),
                    param.getResourceString("profile.alertitle"),
                    JOptionPane.WARNING_MESSAGE);
        }

	    // Only when PolicyDataManager reports an administrator role can a password be changed, for
	    // any selected user.
	    if(PolicyDataManager.isAdministratorRole())
    	{
	        int row = userTable.getSelectedRow();
	        if (row >= 0) {
	            String userName = (String) userTable.getModel().getValueAt(row, 1); 
	            PasswordDialog pd = new PasswordDialog((JFrame) SwingUtilities
	                    .getAncestorOfClass(JFrame.class, this), param
	                    .getResourceString("framework.MainFrame.PwdMenuItem"),
	                    userName, false);
	            pd.setSize(360, 232);
	            // Unlike the other dialogs here, this one is placed relative to the pane, not
	            // centred with UIUtil.
	            pd.setLocationRelativeTo(this);
	            pd.setVisible(true);
	        }
    	}
    	else
    	{
    		// The second argument of each getString call is the fallback text used when the key
    		// has no value.
    		String title = param.getString("policy.PwdMenuItem", "更改密码");
    		String msg = param.getString("policy.adminonlychangepwd","只有管理员可以更改密码");
    		JOptionPane.showConfirmDialog(this, msg, title,
                    JOptionPane.DEFAULT_OPTION);
    		
    	}
    }

    /**
     * 用户表格鼠标点击事件
     * @param e：事件
     */
    private void userTable_mouseClicked(MouseEvent e) {
        // A double-click (two or more clicks) opens the same editor as the Edit button.
        if (e.getClickCount() >= 2) {
            editUser();
        }
    }

    /**
     * 编辑用户显示“编辑用户”对话框
     */
    private void editUser() {
        // The same selection check as delete: after the warning, row is -1 and nothing else
        // happens.
        int row = userTable.getSelectedRow();
        if (userTable.getSelectedRowCount() == 0) {
            JOptionPane.showMessageDialog(null, param.getString(
                    "policy.UserRoleSelect", "请首先选择一个用户"),
                    param.getResourceString("profile.alertitle"),
                    JOptionPane.WARNING_MESSAGE);
        }
        if (row >= 0) {

            String userName = (String) userTable.getModel().getValueAt(row, 1);
            JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(
                    JFrame.class, this);
            //编辑“用户”对话框
            EditUserDlg dialog = new EditUserDlg(frame, editUserTitle + "--" + userName, true,
                    this);
            // The size is fixed before the location is set, and the dialog data is filled in
            // before it is shown.
            dialog.setSize(new Dimension(405, 390));
            UIUtil.setCenterLocation(dialog);

            //根据Row，完成dialog的初始化
            //包含“角色”列表的初始化，“描述”文本框的初始化
            initDialogData(dialog, row);

            // The name and the table row are handed over after initDialogData and before
            // setVisible.
            dialog.setUserName(userName);
            dialog.setSelectedRow(row);
            dialog.setVisible(true);
        }
    }

    /**
     * 根据Row，完成dialog的初始化
     * @param dialog：对话框
     * @param row：行
     */
    private void initDialogData(EditUserDlg dialog, int row) {
        //描述
        String desp = (String) userTable.getModel().getValueAt(row, 2);
        // The description is stored both in the dialog's field and in dialog.desp.
        dialog.setDescription(desp);
        dialog.desp = desp;

        //getRoleList: 通过RightDataManager类，获取所有角色
        Vector v = RightDataManager.getRoleList();
        // Every role's name goes into the left list. If there are no roles, setLeftValues is not
        // called at all.
        int n = v.size();
        if (n > 0) {
            Vector<String> roles = new Vector<String>();
            for (int i = 0; i < n; i++) {
                roles.addElement(((Role) v.elementAt(i)).getName());
            }
            //设置左侧列表的数据
            dialog.arEditor.setLeftValues(roles);
        }

        //右侧列表：用户已有的角色（逗号分隔）
        String roleString = (String) userTable.getModel().getValueAt(row, 4);
        // Column 4 holds the user's role names separated by commas. Example: "Operators,Previewer"
        // gives ["Operators","Previewer"]. Empty tokens are skipped ("A,,B" gives A and B), but
        // spaces are kept ("A, B" gives "A" and " B"). A blank string gives an empty list.
        Vector<String> roles2 = new Vector<String>();
        if (!roleString.trim().equals("")) {
            StringTokenizer token = new StringTokenizer(roleString, ",");
            while (token.hasMoreTokens()) {
                roles2.addElement((String) token.nextElement());
            }
        }
        //设置右侧列表的数据
        dialog.arEditor.setRightValues(roles2);
        //设置整体角色
        dialog.roles = roles2;
    }

    /**
     * 返回用户表格模型
     * @return 用户表格模型
     */
    public UserTableModel getUserTableModel() {
        return userTableModel;
    }

    /**
     * 根据工具栏及控制面板，并返回整个工具面板
     * @return 操作工具面板
     */
    private JPanel ctrlPane() {
        JPanel rsPane = this.createToolBarPane();

        // These six buttons are laid out in the toolbar in this order, grouped on its east side.
        JPanel pane = ControlUtil.createGroupOfButtonPane(new JButton[] {
                newButton, editButton, delButton, policyButton, refeshButton , changePwdButton});
        rsPane.add(pane, BorderLayout.EAST);

        return rsPane;
    }

    public void getParamDataFromUI(IParamData paramData) {
    }

    /**
     * Connects every toolbar button and table double-clicks to their handlers. The refresh button
     * goes straight to refreshTable.
     */
    public void regListeners() {
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newButton_actionPerformed(e);
            }
        });
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editButton_actionPerformed(e);
            }
        });
        delButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delButton_actionPerformed(e);
            }
        });
        policyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                policyButton_actionPerformed(e);
            }
        });
        refeshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshTable();
            }
        });

        userTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                userTable_mouseClicked(e);
            }
        });
        //更改用户密码
        changePwdButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	changePwdButton_actionPerformed(e);
            }            	
        });

    }

    public void removeListeners() {
    }

    /**
     * Both arguments are ignored. The user list is read again, and the same model is set on the
     * table again before sorting is re-enabled.
     */
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        userTableModel.setData(RightDataManager.getUserList());
        userTable.setModel(userTableModel);
        userTable.enableSort();
    }

    /**
     * Looks up MainDataManager by name, gets its instance through the static getInstance(), calls
     * getUserPolicys(true), and stores the resulting ArrayList with Policy.setUsersPoliys. Only
     * after that is the user list reloaded. If any step throws (class or method not found, a
     * failed call, a failed cast), the stack trace is printed, the user list is not reloaded, and
     * the layout is still redone.
     */
    public void refreshTable() {
    	try {
        	// 通过反射调用MainDataManager，重新获取用户权限数据
        	Class MainDataManagerClass = Class.forName("com.galvovex.elecroc.framework.MainDataManager");
        	Method getUserPolicys = MainDataManagerClass.getMethod("getUserPolicys",new Class[]{boolean.class});
        	Policy.setUsersPoliys((ArrayList)getUserPolicys.invoke(MainDataManagerClass.getMethod("getInstance",new Class[]{}).invoke(null,new Object[]{}), new Object[]{true}));
        	userTableModel.setData(RightDataManager.getUserList());
    	} catch (Exception e1) {
    		e1.printStackTrace();
    	}   
    	
        tablePane.doLayout();
    }

}
