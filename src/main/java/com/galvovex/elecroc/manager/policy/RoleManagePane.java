/*
 * Shows the roles in a sortable table that allows one selected row, and lets the user create,
 * edit, delete and refresh them and open the rights-policy dialog. The rows come from
 * RightDataManager.getRoleList() and are kept in one RoleTableModel, which the constructor loads
 * twice: first in initialize, then in setParamDataToUI. Only after that does regListeners connect
 * the five toolbar buttons and a double-click on the table to the handler methods. Edit and delete
 * read the role name from model column 1 of the selected row. A delete removes the role in
 * RightDataManager, then the users' links to it, then the model row.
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

/**
 * 角色管理控制面板
 */
public class RoleManagePane extends AbstractManagePane {

    private static final long serialVersionUID = 7857611153992064267L;

    /**
     * Field initializers run in the order they are written, so param must come before the button
     * and title fields below, which read their localized text from it.
     */
    private SystemParam param = SystemParam.getInstance();
    //图片文件路径
    private String imagePath = "/images/policy/";

    //显示面板
    private JPanel tablePane;
    //角色表格
    private SortableTable roleTable = new SortableTable();

    /**
     * Each label is looked up once, when the pane is built, so a later locale change does not
     * relabel the buttons.
     */
    private JButton newButton = new JButton(
            param.getResourceString("command.new"));
    private JButton editButton = new JButton(
            param.getResourceString("command.edit"));
    private JButton delButton = new JButton(
            param.getResourceString("command.delete"));
    private JButton policyButton = new JButton(
            param.getResourceString("policy.RightPolicy"));
    private JButton refreshButton = new JButton(
            param.getResourceString("command.refresh"));

    private String newRoleTitle = param.getResourceString("policy.NewRoleTitle");
    /**
     * In editRole this title gets "--" and the role name appended to it.
     */
    private String editRoleTitle = param.getResourceString("policy.EditRoleTitle");
    //角色表格模型
    private RoleTableModel roleTableModel = new RoleTableModel();

    /**
     * 角色管理面板控制类构造方法
     */
    public RoleManagePane() {
        // initialize must run first because it creates tablePane and roleTable. regListeners adds
        // new listeners every time it is called, so it runs only once, at the end.
        initialize();
        setParamDataToUI(null, null);
        regListeners();
    }

    /**
     * 初始化面板
     */
    private void initialize() {
        // tablePane wraps roleTable, and the refresh paths call doLayout on this wrapper after the
        // model changes.
        tablePane = ECTablePane.createTablePane(roleTable);

        this.setLayout(new BorderLayout(0, 0));
        this.add(tablePane, BorderLayout.CENTER);
        this.add(ctrlPane(), BorderLayout.NORTH);
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        roleTable.setRowHeight(25);
        // With single selection, getSelectedRow is the only row that edit and delete act on.
        roleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        roleTableModel.setData(RightDataManager.getRoleList());
        roleTable.setModel(roleTableModel);
        roleTable.enableSort();
    }

    /**
     * 编辑角色
     */
    private void editRole() {
        int row = roleTable.getSelectedRow();
        // The warning does not return from the method. With no selection getSelectedRow is -1, so
        // the block below is skipped.
        if (roleTable.getSelectedRowCount() == 0) {
            JOptionPane.showMessageDialog(null, param.getString(
                    "policy.RoleGroupSelect", "请首先选择一个角色"),
                    param.getResourceString("profile.alertitle"),
                    JOptionPane.WARNING_MESSAGE);
        }
        if (row >= 0) {
            //获取角色名字
            String roleName = (String) roleTable.getModel().getValueAt(row, 1);
            // The nearest JFrame ancestor is both the dialog's owner and the reference that
            // centerWindow centres it on.
            JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(
                    JFrame.class, this);
            //编辑角色对话框
            EditRoleDlg dialog = new EditRoleDlg(frame, editRoleTitle + "--" + roleName, true, this);
            // The size must be set before centerWindow, because centring reads the dialog's
            // current size.
            dialog.setSize(405, 400);
            dialog.setRoleName(roleName);
            // The description in model column 2 goes both to the text field and to setDesp.
            // initData runs only after the name and description are set.
            dialog.roleDespField.setText(((String) roleTable.getModel().getValueAt(
                        row, 2)));
            dialog.setDesp(((String) roleTable.getModel().getValueAt(row, 2)));
            dialog.initData();
            centerWindow(frame, dialog);
            dialog.setVisible(true);
        }
    }

    /**
     * “新建”按钮点击事件
     */
    void newButton_actionPerformed() {
        // The new-role dialog gets this pane as its last argument, and it is sized and centred the
        // same way as the edit dialog.
        JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
                this);
        //新建角色对话框
        NewRoleDlg dialog = new NewRoleDlg(frame, newRoleTitle, true, this);
        dialog.setSize(405, 460);
        centerWindow(frame, dialog);
        // tablePane.doLayout below runs after setVisible returns.
        dialog.setVisible(true);
        //刷新角色表格
        tablePane.doLayout();
    }

    /**
     * “编辑”按钮点击事件
     */
    void editButton_actionPerformed() {
        //编辑角色
        editRole();
    }

    /**
     * 根据角色名，判断此角色是否可以删除
     * @param roleName: 角色名
     * @return: true：可以删除；false：不可以删除
     */
    private boolean canDelete(String roleName) {
        // Returns false only when roleName exactly matches (case-sensitive) one of three built-in
        // role names, picked by locale. Example: in a non-Chinese locale "Operators" gives false,
        // and "operators" or "Guests" gives true. A null name matches nothing and gives true.
        boolean ret = true;
        String[] roles = null;
        // Whether the Chinese or the English built-in names are checked depends only on
        // isChineseLocale, so the names must match the language the role list is stored in.
        if (param.isChineseLocale()) {
            roles = new String[] { "管理员组", "操作员组", "机台预览组" };
        } else {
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

    /**
     * “删除”按钮点击事件
     */
    void delButton_actionPerformed() {
        // Same selection check as editRole: the warning is shown, and the method then does nothing
        // because row is -1.
        int row = roleTable.getSelectedRow();
        if (roleTable.getSelectedRowCount() == 0) {
            JOptionPane.showMessageDialog(null, param.getString(
                    "policy.RoleGroupSelect", "请首先选择一个角色"),
                    param.getResourceString("profile.alertitle"),
                    JOptionPane.WARNING_MESSAGE);
        }
        if (row >= 0) {
            //角色名
            String roleName = (String) roleTable.getModel().getValueAt(row, 1);
            //判断此角色是否可以删除
            if (!canDelete(roleName)) {
                // A protected role only gets a notice with a single button, and the answer is
                // ignored.
                JOptionPane.showConfirmDialog(this, param
                        .getResourceString("policy.DeleteRoleMsg2"), param
                        .getResourceString("policy.DeleteRoleTitle"),
                        JOptionPane.DEFAULT_OPTION);
            } else {
                //确认删除
                int result = JOptionPane.showConfirmDialog(this, param
                        .getResourceString("policy.DeleteRoleMsg1"), param
                        .getResourceString("policy.DeleteRoleTitle"),
                        JOptionPane.OK_CANCEL_OPTION);
                // Only OK goes ahead; Cancel or closing the dialog leaves everything unchanged.
                if (result == JOptionPane.OK_OPTION) {
                    // The user-role links and the table row are removed only when deleteRole
                    // reports success, so a failed delete leaves the table as it was.
                    if (RightDataManager.deleteRole(roleName)) {
                        //如果角色删除成功，则删除用户与此角色的关联
                        RightDataManager.deleteUserRoles(roleName);
                        // The model row is found by name, not by the selected row index.
                        roleTableModel.remove(roleName);
                        tablePane.doLayout();
                    }
                }
            }
        }
    }

    /**
     * “权限策略”按钮点击事件
     */
    void policyButton_actionPerformed() {
        // Unlike the user pane, this always opens the policy dialog without a user name.
        JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
                this);
        //权限策略对话框 
        PolicyDialog pd = new PolicyDialog(frame, param
                .getResourceString("policy.RightPolicy"), true);
        pd.setSize(360, 527);
        centerWindow(frame, pd);
        pd.setVisible(true);
    }

    /**
     * 角色表格鼠标点击事件
     * @param e：鼠标事件
     */
    void roleTable_mouseClicked(MouseEvent e) {
        //鼠标双击事件
        if (e.getClickCount() >= 2) {
            //编辑角色
            editRole();
        }
    }

    /**
     * 返回角色表格模型
     * @return RoleTableModel
     */
    public RoleTableModel getRoleTableModel() {
        return roleTableModel;
    }

    /**
     * 创建工具栏面板
     * @return 工具栏面板
     */
    private JPanel ctrlPane() {
        JPanel rsPane = this.createToolBarPane();

        JPanel pane = ControlUtil.createGroupOfButtonPane(new JButton[] {
                newButton, editButton, delButton, policyButton, refreshButton });
        rsPane.add(pane, BorderLayout.EAST);

        return rsPane;
    }

    /**
     * 居中显示对话框
     * @param owner 父窗口
     * @param comp 对话框
     */
    private void centerWindow(Component owner, Component comp) {
        // Clamps a copy of the dialog size to the owner size so the offsets never go negative;
        // getSize returns a new Dimension, so the dialog itself is not resized. Example: owner
        // 800x600 at (100,50) and dialog 405x400 gives (100+197, 50+100) = (297,150). A dialog
        // larger than the owner lands on the owner's top-left corner.
        Dimension d1 = owner.getSize();
        Dimension d2 = comp.getSize();
        if (d2.height > d1.height) {
            d2.height = d1.height;
        }
        if (d2.width > d1.width) {
            d2.width = d1.width;
        }
        int sx = owner.getLocation().x;
        int sy = owner.getLocation().y;
        comp.setLocation(sx + ((d1.width - d2.width) / 2), sy
                + ((d1.height - d2.height) / 2));
    }

    public void getParamDataFromUI(IParamData paramData) {
    }

    /**
     * Connects each toolbar button and the table's mouse clicks to their handlers. Refresh calls
     * refreshTable directly.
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
        roleTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                roleTable_mouseClicked(e);
            }
        });
    }

    public void removeListeners() {
    }

    /**
     * Both arguments are ignored. The role list is read again, and the same model is set on the
     * table again before sorting is re-enabled.
     */
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        //重新读取角色数据
        roleTableModel.setData(RightDataManager.getRoleList());
        //刷新角色表格
        roleTable.setModel(roleTableModel);
        roleTable.enableSort();
    }

    /**
     * Unlike setParamDataToUI, this keeps the current setModel and sort set-up. setData itself
     * fires the data-changed event.
     */
    public void refreshTable() {
        //重新读取角色数据
        roleTableModel.setData(RightDataManager.getRoleList());
        
        tablePane.doLayout();
    }

}
