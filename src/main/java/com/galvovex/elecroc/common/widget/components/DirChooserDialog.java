/*
 * Shows a modal dialog with a tree of file-system directories, a New Directory button and OK and
 * Cancel buttons. The tree starts from a hidden root node built over FileSystemView, and each
 * selection change updates which buttons are enabled. showDirChooserDialog blocks in setVisible
 * until OK, Cancel, Escape or the close box disposes the dialog, then returns the selected
 * directory only if OK was pressed. setSelectedDir preselects a directory by walking its ancestors
 * down the tree, and createNewDir makes a folder under the selected node and inserts it into the
 * tree model.
 */
package com.galvovex.elecroc.common.widget.components;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 目录选择对话框.
 */
public class DirChooserDialog extends JDialog {
    /**
     * Field initialisers run in order, and the button labels below read this, so it must be
     * declared first.
     */
    SystemParam param = SystemParam.getInstance();

    private JLabel descrLabel = new JLabel("", SwingConstants.LEFT);
    private JTree dirTree = null;
    private JScrollPane scrollPane = null;
    private JButton okBtn = new JButton(param.getResourceString("dialog.OK"));
    private JButton cancleBtn = new JButton(param.getResourceString("dialog.Cancel"));
    private JButton createDirBtn = new JButton(param.getResourceString("command.newDirectory"));
    private Box btnPanel = Box.createHorizontalBox();

    /**
     * Only the OK button sets this true; Cancel and Escape set it false and the close box leaves
     * it false, so showDirChooserDialog returns null for them.
     */
    private boolean okBtnPressed;

    /**
     * 构造.
     *
     * @param owner
     *            这个对话框的父对话框
     * @param dialogTitle
     *            标题
     * @param descrStr
     *            描述
     */
    public DirChooserDialog(Dialog owner, String dialogTitle, String descrStr) {
        // Both constructors make the dialog modal, which showDirChooserDialog relies on to wait
        // for the user.
        super(owner, dialogTitle, true);
        initComponents(descrStr);
    }

    /**
     * 构造.
     *
     * @param owner
     *            这个对话框的父对话框
     * @param dialogTitle
     *            标题
     * @param descrStr
     *            描述
     */
    public DirChooserDialog(Frame owner, String dialogTitle, String descrStr) {
        super(owner, dialogTitle, true);
        initComponents(descrStr);
    }

    /**
     * 初始化组建.
     *
     * @param descrStr
     *            描述
     */
    private void initComponents(String descrStr) {
        this.setContentPane(new ECGridPanel(new BorderLayout()));

        descrLabel.setText(descrStr);

        btnPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        btnPanel.add(createDirBtn);
        btnPanel.add(Box.createHorizontalGlue());
        btnPanel.add(okBtn);
        btnPanel.add(Box.createHorizontalStrut(5));
        btnPanel.add(cancleBtn);

        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(okBtn, cancleBtn, createDirBtn);

        FileSystemView fsv = FileSystemView.getFileSystemView();
        // The root has no directory and is hidden; a path holding only the root is treated as no
        // selection throughout the class.
        DirTreeNode rootNode = new DirTreeNode(null, null);
        rootNode.setFileSystemView(fsv);
        dirTree = new JTree(rootNode);
        dirTree.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                    boolean expanded, boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                        hasFocus);
                // Nodes with a directory get that directory's system icon; a node without one
                // keeps the default renderer icon.
                DirTreeNode node = (DirTreeNode) value;
                if (node.getDir() != null) {
                    setIcon(FileSystemView.getFileSystemView().getSystemIcon(node.getDir()));
                }
                return this;
            }
        });

        dirTree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                updateBtnStates();
            }
        });

        dirTree.setRootVisible(false);
        // With the root hidden, row 0 is the first visible row, and that is the row expanded.
        dirTree.expandRow(0);
        dirTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        JScrollPane scrollPane = new JScrollPane(dirTree);
        scrollPane.setPreferredSize(new Dimension(300, 300));

        okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okBtnPressed = true;
                dispose();
            }
        });

        // One action serves both the Cancel button and the Escape key bound below, so both close
        // the dialog with okBtnPressed false.
        Action disposeAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                okBtnPressed = false;
                dispose();
            }
        };
        cancleBtn.addActionListener(disposeAction);

        createDirBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                createNewDir();
            }
        });

        ((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        getContentPane().setLayout(new BorderLayout(5, 5));
        getContentPane().add(descrLabel, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(btnPanel, BorderLayout.SOUTH);

        // Closing the window disposes the dialog without touching okBtnPressed, which
        // showDirChooserDialog has reset to false.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "_DisposeAction_");
        getRootPane().getActionMap().put("_DisposeAction_", disposeAction);

        // This runs once before anything is selected, so OK and New Directory start disabled.
        updateBtnStates();

        pack();
    }

    /**
     * 新建文件夹.
     */
    protected void createNewDir() {
        TreePath path = dirTree.getSelectionPath();
        // Nothing is created unless a directory node is selected.
        if (path == null || path.getPathCount() == 1) return;
        DirTreeNode parentNode = (DirTreeNode) path.getLastPathComponent();
        String newDirName = null;
        String defaultNewFolderName = getDefaultNewFolderName(parentNode);

        // The input dialog repeats until a name passes checkFileName or the user cancels; a
        // rejected name becomes the next default so it can be corrected rather than retyped.
        while (true) {
            newDirName =
                    (String) JOptionPane.showInputDialog(this, param
                            .getResourceString("message.create.directory"), param
                            .getResourceString("command.newDirectory"),
                            JOptionPane.PLAIN_MESSAGE, null, null, defaultNewFolderName);

            // A null result means the dialog was cancelled; otherwise leading and trailing spaces
            // are removed before the checks.
            newDirName = ((newDirName == null) ? null : newDirName.trim());
            if (newDirName == null) return;
            if (checkFileName(parentNode, newDirName)) {
                break;
            }
            defaultNewFolderName = newDirName;
        }

        File parentDir = parentNode.getDir();
        File newDir = new File(parentDir, newDirName);
        String tip = "";
        // The failure message is built before mkdir runs, from a fixed text chosen by locale with
        // the new name in quotes.
        if (param.isChineseLocale()) tip = "\ufffd\u00bd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd" + "\"" + newDirName + "\"\u02a7\ufffd\ufffd!";
        else
            tip = "Create Directory" + "\"" + newDirName + "\"Fail";

        // On success the node is added to the parent and nodesWereInserted tells the tree model,
        // so the new folder appears and is then selected and scrolled into view.
        boolean created = newDir.mkdir();
        if (created) {
            DirTreeNode newDirNode = parentNode.addNewDir(newDir);
            int[] childIndices = new int[1];
            childIndices[0] = parentNode.getIndex(newDirNode);
            DefaultTreeModel treeModel = (DefaultTreeModel) dirTree.getModel();
            treeModel.nodesWereInserted(parentNode, childIndices);
            path = path.pathByAddingChild(newDirNode);
            dirTree.setSelectionPath(path);
            dirTree.scrollPathToVisible(path);

        }
        else {
            JOptionPane.showMessageDialog(this, tip, param
                    .getResourceString("command.newDirectory"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * 获得新建文件夹的默认文件夹名.
     *
     * @param parentNode
     *            新建文件夹的父节点
     * @return 新建文件夹的默认文件夹名
     */
    private String getDefaultNewFolderName(DirTreeNode parentNode) {
        String newDirName = param.getResourceString("command.newDirectory");
        int i = 1;
        // Names are tried until one does not exist: the base resource text, then base(2), base(3)
        // and so on, because i is pre-incremented from 1.
        while (new File(parentNode.getDir(), newDirName).exists()) {
            newDirName = param.getResourceString("command.newDirectory") + "(" + (++i) + ")";
        }
        return newDirName;
    }

    /**
     * 检查文件目录名是否合法，如果合法返回true,不合法返回false，并显示错误提示框.
     *
     * @param parentNode
     *            新建文件夹的父节点
     * @param newDirName
     *            新建文件夹的名字
     * @return 是否合法的文件或目录名
     * @see File
     */
    private boolean checkFileName(DirTreeNode parentNode, String newDirName) {
        // Three checks run in this order, each showing its own error and returning false: an empty
        // name, a name that already exists under the parent, and a name containing any of the nine
        // listed characters.
        if (newDirName.trim().equals("")) {
            JOptionPane.showMessageDialog(this, param.getResourceString("word.path.alert"),
                    param.getResourceString("command.newDirectory"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (new File(parentNode.getDir(), newDirName).exists()) {
            JOptionPane.showMessageDialog(this, param.getResourceString("word.exsitpath.alert"),
                    param.getResourceString("command.newDirectory"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        char[] illegalChars = { '\\', '/', ':', '*', '?', '\"', '<', '>', '|' };
        for (char c : newDirName.toCharArray()) {
            for (char illegalChar : illegalChars) {
                if (c == illegalChar) {
                    JOptionPane.showMessageDialog(this, param
                            .getResourceString("word.directory.invalid")
                            + ":\n" + "\\ / : * ? \" < > |", param
                            .getResourceString("command.newDirectory"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 更新按钮状态.
     */
    private void updateBtnStates() {
        File selectedDir = getSelectedDir();
        okBtn.setEnabled(selectedDir != null);
        // New Directory also needs write permission on the selected directory.
        createDirBtn.setEnabled(selectedDir != null && selectedDir.canWrite());
    }

    /**
     * 显示目录选择对话框.
     *
     * @return 选择的目录，没有选择返回null
     */
    public File showDirChooserDialog() {
        // Enter triggers OK, and okBtnPressed is reset so a dialog shown again starts from false.
        getRootPane().setDefaultButton(okBtn);
        okBtnPressed = false;

        // The dialog is centred on its owner using the size set by pack; an owner at x 100 and 800
        // wide with a 400-wide dialog gives x = 100 + 200 = 300.
        Rectangle bounds = getParent().getBounds();
        setLocation(bounds.x + (bounds.width - getWidth()) / 2,
                bounds.y + (bounds.height - getHeight()) / 2);
        // setVisible blocks here until the modal dialog is disposed.
        setVisible(true);

        if (okBtnPressed) return getSelectedDir();

        return null;
    }

    /**
     * 获取选择的设备目录.
     *
     * @return 选择的目录
     */
    public File getSelectedDir() {
        TreePath path = dirTree.getSelectionPath();
        // A null path or a path holding only the root gives null.
        if (path == null || path.getPathCount() == 1) return null;
        DirTreeNode node = (DirTreeNode) path.getLastPathComponent();
        return node.getDir();
    }

    /**
     * 设置选择的设备目录.
     *
     * @param dir
     *            要选择的目录
     */
    public void setSelectedDir(File dir) {
        FileSystemView fsv = FileSystemView.getFileSystemView();
        List<File> pathList = new LinkedList<File>();
        List<DirTreeNode> nodeList = new ArrayList<DirTreeNode>();
        // The chain of ancestors is built root first by inserting each parent at the front until
        // getParentDirectory returns null.
        do {
            pathList.add(0, dir);
            dir = fsv.getParentDirectory(dir);
        } while (dir != null);

        DirTreeNode parentNode = null;
        for (int i = 0; i < pathList.size(); i++) {
            File d = pathList.get(i);
            DirTreeNode node = null;
            // Each level is looked up among the children of the node matched one level above,
            // starting at the tree root; if any level has no match, the method returns and the
            // selection stays as it was.
            if (i > 0) parentNode = nodeList.get(i - 1);
            else
                parentNode = (DirTreeNode) dirTree.getModel().getRoot();

            node = findChildNode(parentNode, d);
            if (node != null) nodeList.add(node);
            else
                return;
        }

        // The matched nodes do not include the hidden root, so the path starts from it.
        TreePath path = new TreePath(dirTree.getModel().getRoot());
        for (int i = 0; i < nodeList.size(); i++) {
            path = path.pathByAddingChild(nodeList.get(i));
        }
        dirTree.setSelectionPath(path);
        dirTree.scrollPathToVisible(path);
    }

    /**
     * 在parentNode里的子节点里查找对应目录的节点.
     *
     * @param parentNode
     *            父节点
     * @param dir
     *            子节点目录
     * @return 查找到的节点
     */
    private DirTreeNode findChildNode(DirTreeNode parentNode, File dir) {
        // Each child's directory is compared with File.equals in order; null is returned when no
        // child matches.
        Enumeration<DirTreeNode> children = parentNode.children();
        while (children.hasMoreElements()) {
            DirTreeNode node = children.nextElement();
            if (node.getDir().equals(dir)) return node;
        }
        return null;
    }
}
