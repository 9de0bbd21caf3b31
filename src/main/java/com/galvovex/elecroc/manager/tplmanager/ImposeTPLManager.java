/*
 * Shows a dialog for browsing and managing imposition templates stored on the server. The left
 * side is a directory tree under an Upload root that refreshData builds from the template list and
 * directory list ImposeTPLProxy returns. Selecting a node loads that node's DirObject template
 * vector into the sortable table, and selecting a row shows the template in the preview pane.
 * Directory and template commands go through ImposeTPLProxy, while importing from disk posts file
 * bytes over HTTP through AccessURL, either into the current job or into the administrator upload
 * folder. The selected node is state shared by the toolbars, popup menus and actions, and the
 * constructor builds only the empty root, so refreshData is what fills the tree.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.widget.PlainToolBar;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ImposeTPLManager extends JDialog {
    /**
     * Mode value that keeps every editing control; double-click, Delete and Enter on the table act
     * only when type equals this value.
     */
    public static final int MANAGER_TYPE = 0;

    /**
     * Mode value that setDifference, createPopupMenu and createCtrlPane check to hide editing
     * controls and the refresh button.
     */
    public static final int SELECT_TYPE = 1;

    /**
     * Read during jbInit by createPopupMenu, createCtrlPane and setDifference, so the layout
     * depends on its value at construction time; postData also sends it as the type parameter of
     * each upload request.
     */
    private int type = MANAGER_TYPE;

    private static SystemParam param = SystemParam.getInstance();

    /**
     * Static, so the user name is read once when the class is initialised, and a later change of
     * the current user is not seen here.
     */
    private static String currentUser = param.getCurrentUser();

    private static String UPLOAD = "Upload";

    /**
     * Root path of the tree: locally the server install directory followed by \Upload\, otherwise
     * a UNC path, so host srv gives \\srv\Upload\. Each DirObject path is the parent's path plus
     * name plus a backslash, so every path keeps the trailing backslash.
     */
    private static String PATH_HEAD = (SystemUtil.isLocal() ?
                                       SystemUtil.serverInstallDir() + "\\" +
                                       UPLOAD + "\\" :
                                       "\\\\" + param.getHostName() +
                                       "\\" + UPLOAD + "\\");

    /**
     * The current user's own folder, e.g. \\srv\Upload\alice\ for user alice;
     * updateStateOfTPLDirToolBar compares node paths with it to decide which directory commands
     * are allowed.
     */
    private static String CURRENT_USER_PATH = PATH_HEAD + currentUser + "\\";

    /**
     * Folder the file chooser opens in; getSelectedFile replaces it after each approved choice, so
     * the next import starts in the last folder used.
     */
    private String selectPath = ".";
    private JTree dirTree;

    private DefaultTreeModel treeModel;

    /**
     * Root node; it stays the same object across refreshes, and only its children and user object
     * are replaced.
     */
    private DefaultMutableTreeNode uploadNode;

    /**
     * Directory node the commands act on; set by the tree selection listener, by refreshData and
     * by the directory actions.
     */
    private DefaultMutableTreeNode selectedNode = null;

    /**
     * Child of the root whose name matches the current user, looked up again on each refresh; used
     * as the fallback selection and as the upload target when nothing is selected.
     */
    private DefaultMutableTreeNode currentUserNode = null;

    private JButton newTPLDirButton;

    private JButton deleteTPLDirButton;

    private JButton renameTPLDirButton;

    private JPopupMenu dirPopupMenu;

    private JMenuItem newTPLDirMenuItem;

    private JMenuItem deleteTPLDirMenuItem;

    private JMenuItem renameTPLDirMenuItem;

    private SortableTable tplTable;

    /**
     * Receives the template vector of the selected directory through updateTPLPanel on every
     * directory change.
     */
    private TemplateTableModel tableModel;

    private JSplitPane splitPane;

    private JPanel dirPanel;

    private JPanel tplPanel;


    private JButton refreshButton;

    private JButton closeButton;

    private JButton newTPLButton;

    private JButton deleteTPLButton;

    private JButton editTPLButton;

    private JButton uploadTPLButton;
    
    private JButton copyButton;

    private JPopupMenu tplPopupMenu;

    private JMenuItem newTPLMenuItem;

    private JMenuItem editTPLMenuItem;

    private JMenuItem deleteTPLMenuItem;

    private JMenuItem uploadTPLMenuItem;

    private JMenuItem selectTPLMenuItem;

    /**
     * Created on the first upload and reused for later ones.
     */
    private TPLUploadManager uploadManager;

    /**
     * Builds the components first because the listeners attached next read fields that jbInit
     * creates; the tree shows only the empty root until refreshData runs.
     */
    public ImposeTPLManager(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        this.setSize(780, 650);
        jbInit();
        addXXXListener();

        this.setLocationRelativeTo(parent);
    }

    /**
     * Rebuilds the tree from the server lists and reselects the previous directory. The selection
     * is saved as a path string before the children are cleared, because the nodes are recreated
     * and old node references no longer belong to the tree. If that path no longer exists, for
     * example after its folder was removed on the server, the current user's folder is selected
     * instead.
     */
    public void refreshData() {
        String  selectedPath = null;
        if (selectedNode != null) {
            selectedPath = ( (DirObject) selectedNode.getUserObject()).getPath();
        }

        // Replacing the root's user object also drops the templates it held directly, since each
        // new DirObject starts with an empty list.
        uploadNode.removeAllChildren();
        uploadNode.setUserObject(createDirObject(UPLOAD, PATH_HEAD));

        Vector  systemTPL = ImposeTPLProxy.getSystemTPL();
        String[] systemTPLDir = ImposeTPLProxy.getSystemTPLDir();
        // Templates are placed first, creating the folders on their paths; the directory pass then
        // adds folders that hold no templates and reuses nodes that already exist.
        addSystemTPL2TreeNode(systemTPL);
        addSystemTPLDir2TreeNode(systemTPLDir);

        // The fallback selection below dereferences this node, so the rebuilt tree is expected to
        // contain a folder named after the current user.
        currentUserNode = getChildByName(uploadNode, currentUser);
        // setRoot makes the model announce a full structure change, so the tree drops the rows it
        // held for the old children.
        treeModel.setRoot(uploadNode);
        dirTree.doLayout();

        if (selectedPath == null) {
            selectedPath = ( (DirObject) currentUserNode.getUserObject()).getPath();
        }
        DefaultMutableTreeNode node = getNodeByPath(uploadNode, selectedPath);
        TreePath treePath = null;
        if (node != null) {
            treePath = new TreePath(node.getPath());
        }
        else {
            treePath = new TreePath(currentUserNode.getPath());
        }
        dirTree.setSelectionPath(treePath);
        dirTree.scrollPathToVisible(treePath);
        // Read back from the tree so selectedNode matches what the tree reports, whatever the
        // selection listener already set.
        selectedNode = (DefaultMutableTreeNode) dirTree.
                       getLastSelectedPathComponent();
        updateTPLPanel(selectedNode);
        updateStateOfTPLDirToolBar();
    }


    private DirObject createDirObject(String name, String path) {
        return new DirObject(name, path);
    }

    /**
     * Returns the first direct child whose DirObject name equals name ignoring case, or null if
     * none does; only one level is searched. Directory creation and rename use it as the duplicate
     * check, so Foo and foo count as the same folder.
     */
    private DefaultMutableTreeNode getChildByName(TreeNode parent, String name) {
        DefaultMutableTreeNode child = null;
        for (Enumeration e = parent.children(); e.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.
                                          nextElement();
            if ( ( (DirObject) node.getUserObject()).getName().equalsIgnoreCase(name)) {
                child = node;
                break;
            }
        }

        return child;
    }

    /**
     * Depth-first, pre-order search for the node whose path equals path ignoring case; the node
     * itself is tested before its children and the first match wins. Returns null when nothing in
     * the subtree matches.
     */
    private DefaultMutableTreeNode getNodeByPath(DefaultMutableTreeNode node,
                                                 String path) {
        DefaultMutableTreeNode retNode = null;
        if ( ( (DirObject) node.getUserObject()).getPath().equalsIgnoreCase(path)) {
            return node;
        }
        for (Enumeration e = node.children(); e.hasMoreElements(); ) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.
                                           nextElement();
            retNode = getNodeByPath(child, path);
            if (retNode != null) {
                break;
            }
        }

        return retNode;
    }

    /**
     * Adds each server directory path to the tree, creating missing folders level by level. The
     * tokenizer's delimiter set is just the backslash character, so empty segments vanish, and the
     * first two segments are skipped. For example \\srv\Upload\alice\A\ splits into srv, Upload,
     * alice, A: alice is found or created under the root with path PATH_HEAD + alice\, then A
     * under it with path ending alice\A\. A path with fewer than two segments is ignored.
     */
    private void addSystemTPLDir2TreeNode(String[] systemTPLDir) {
        for (int i = 0; i < systemTPLDir.length; i++) {
            DefaultMutableTreeNode parent = uploadNode;
            DefaultMutableTreeNode current = null;

            StringTokenizer token = new StringTokenizer(systemTPLDir[i], "\\\\");
            if (token.countTokens() >= 2) {
                token.nextElement();
                token.nextElement();
                while (token.hasMoreElements()) {
                    String name = (String) token.nextElement();
                    current = getChildByName(parent, name);
                    if (current == null) {
                        String newPath = ( (DirObject) parent.getUserObject()).
                                         getPath() + name + "\\";
                        current = new DefaultMutableTreeNode(createDirObject(name, newPath));
                        parent.add(current);
                    }
                    parent = current;
                }
            }
        }
    }

    /**
     * Same walk as addSystemTPLDir2TreeNode, but each template is then added to the list of the
     * deepest folder reached. A path with exactly two segments leaves the loop unrun, so its
     * template lands on the root node; a path with fewer than two segments is skipped and that
     * template is not listed.
     */
    private void addSystemTPL2TreeNode(Vector data) {
        final int n = data.size();

        for (int i = 0; i < n; i++) {
            DefaultMutableTreeNode parent = uploadNode;
            DefaultMutableTreeNode current = null;
            ImposeTPL tpl = (ImposeTPL) data.elementAt(i);
            String path = tpl.getPath();
            StringTokenizer token = new StringTokenizer(path, "\\\\");
            if (token.countTokens() >= 2) {
                token.nextElement();
                token.nextElement();
                while (token.hasMoreElements()) {
                    String name = (String) token.nextElement();
                    current = getChildByName(parent, name);
                    if (current == null) {
                        String newPath = ( (DirObject) parent.getUserObject()).
                                         getPath() + name + "\\";
                        current = new DefaultMutableTreeNode(createDirObject(name, newPath));
                        parent.add(current);
                    }
                    parent = current;
                }
                // parent holds the deepest node of the path once the loop ends.
                current = parent;
                ( (DirObject) current.getUserObject()).addTPL(tpl);
            }
        }
    }

    /**
     * Builds the left pane (directory toolbar and tree) and the right pane (template toolbar,
     * table and preview). The preview pane is a field initialised at its declaration, and field
     * initialisers run before the constructor body, so it already exists here.
     */
    private void jbInit() {
        dirPanel = new JPanel(new BorderLayout());
        dirPanel.setOpaque(false);

        uploadNode = new DefaultMutableTreeNode(createDirObject(UPLOAD, PATH_HEAD));
        treeModel = new DefaultTreeModel(uploadNode);
        dirTree = new JTree(treeModel);
        dirTree.setRootVisible(true);
        dirTree.setShowsRootHandles(true);
        dirTree.setScrollsOnExpand(true);
        dirTree.setCellRenderer(new TPLTreeCellRenderer());

        JToolBar tplDirToolBar = new PlainToolBar();

        JLabel templateDirLabel = new JLabel(param.getString(
                "tplmanager.TPLDir", "Template Directory"));
        tplDirToolBar.add(templateDirLabel);
        tplDirToolBar.add(Box.createHorizontalGlue());
        newTPLDirButton = tplDirToolBar.add(new NewTPLDirAction());
        tplDirToolBar.add(Box.createHorizontalStrut(5));
        deleteTPLDirButton = tplDirToolBar.add(new DeleteTPLDirAction());
        tplDirToolBar.add(Box.createHorizontalStrut(5));
        renameTPLDirButton = tplDirToolBar.add(new RenameTPLDirAction());

        // Directory commands start disabled; updateStateOfTPLDirToolBar enables them once a
        // directory is selected.
        newTPLDirButton.setEnabled(false);
        deleteTPLDirButton.setEnabled(false);
        renameTPLDirButton.setEnabled(false);

        dirPanel.add(tplDirToolBar, BorderLayout.NORTH);
        dirPanel.add(new JScrollPane(dirTree), BorderLayout.CENTER);

        tableModel = new TemplateTableModel();
        tplTable = new SortableTable(tableModel);
        // Only the first two columns can be sorted.
        tplTable.enableSort(new int[] {
                            0, 1});
        tplTable.setColPreferWidth(tableModel.getColsSize());
        tplTable.setRowHeight(22);
        this.tplPanel = ECTablePane.createTablePane(tplTable);

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        splitPane.setOpaque(false);
        // Starts the divider at 200 pixels; the resize weight of 0.5 set below splits extra width
        // evenly between the two sides.
        splitPane.setDividerLocation(200);
        splitPane.setLeftComponent(dirPanel);

        imposeTPLPreviewPane.setPreferredSize(new Dimension(800, 340));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        JToolBar   tplToolBar = new PlainToolBar();
        
        JLabel   tplListLabel = new JLabel(param.getString(
        		"tplmanager.TPLList", "Template List"));
        
        tplToolBar.add(tplListLabel);
        tplToolBar.add(Box.createHorizontalGlue());
        
        copyButton = tplToolBar.add(new CopyTPLAction());
        tplToolBar.add(Box.createHorizontalStrut(5));
        newTPLButton = tplToolBar.add(new NewTPLAction());
        tplToolBar.add(Box.createHorizontalStrut(5));
        deleteTPLButton = tplToolBar.add(new DeleteTPLAction());
        tplToolBar.add(Box.createHorizontalStrut(5));
        editTPLButton = tplToolBar.add(new EditTPLAction());
        tplToolBar.add(Box.createHorizontalStrut(5));
        uploadTPLButton = tplToolBar.add(new UploadTPLAction());
        tplToolBar.add(Box.createHorizontalStrut(5));
        
        panel.add(tplToolBar, BorderLayout.NORTH);
        panel.add(tplPanel, BorderLayout.CENTER);
        panel.add(imposeTPLPreviewPane, BorderLayout.SOUTH);
        
        panel.add(Box.createVerticalStrut(10),BorderLayout.WEST);
        
        splitPane.setRightComponent(panel);

        splitPane.setDividerSize(10);
        splitPane.setResizeWeight(0.5);
        splitPane.setOneTouchExpandable(true);

        ECGridPanel mainPanel = new ECGridPanel(new BorderLayout());
        mainPanel.add(createHeaderpane(), BorderLayout.NORTH);
        mainPanel.add(splitPane, BorderLayout.CENTER);
        mainPanel.add(createCtrlPane(), BorderLayout.SOUTH);
        this.setContentPane(mainPanel);

        // Both popup menus are created before setDifference, which hides or disables their items,
        // and before any call to updateStateOfTPLDirToolBar, which enables the directory menu
        // items.
        dirPopupMenu = createDirPopupMenu();
        tplPopupMenu = createPopupMenu();

        setDifference();
    }

    private JPanel createHeaderpane() {
        return new JtpParamViewHeaderPane(param.getResourceString("framework.MainFrame.tplmanager"),
                                          null);
    }

    private void addXXXListener() {
        dirTree.addMouseListener(new TPLDirMouseAdapter());
        // Each directory change stops any open table edit, reloads the table and updates the
        // directory commands.
        dirTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent event) {
                // The edit is stopped before the table model receives another directory's list, so
                // it is applied to the row it started on.
                TableCellEditor cellEditor = tplTable.getCellEditor();
                if (cellEditor != null) {
                    cellEditor.stopCellEditing();
                }
                Object obj = dirTree.getLastSelectedPathComponent();
                // A null component, as when removing the selected node clears the selection, is
                // ignored and the previous selectedNode stays.
                if (obj != null && obj instanceof DefaultMutableTreeNode) {
                    selectedNode = (DefaultMutableTreeNode) obj;
                    updateTPLPanel(selectedNode);
                    updateStateOfTPLDirToolBar();
                }
            }
        });

        TplTableMouseAdapter adapter = new TplTableMouseAdapter();
        tplTable.addMouseListener(adapter);

        TplTableKeyListener keyAdapter = new TplTableKeyListener();
        tplTable.addKeyListener(keyAdapter);

        tplTable.getSelectionModel().
            addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Waits until the selection settles so a drag-select does not reload the
                    // preview for each row; names ending in .jdf get an empty preview instead of
                    // the template.
                    if (!e.getValueIsAdjusting()) {
                        int selRow = tplTable.getSelectedRow();
                        if (selRow != -1) {
                            ImposeTPL tpl = tableModel.getTPL(selRow);
                            if(!tpl.getName().endsWith(".jdf"))
                            	imposeTPLPreviewPane.setImposeTPL(tpl);
                            else
                            	imposeTPLPreviewPane.setImposeTPL(null);
                        }
                        else {
                        	imposeTPLPreviewPane.setImposeTPL(null);
                        }
                    }
                }
            });
    }

    /**
     * The table receives the DirObject's own vector rather than a copy made here. The preview is
     * cleared because no row of the new list is selected yet.
     */
    private void updateTPLPanel(DefaultMutableTreeNode node) {
        DirObject dir = (DirObject) node.getUserObject();
        Vector    data = dir.getTPLs();
        this.tableModel.setData(data);
        imposeTPLPreviewPane.setImposeTPL(null);
        tplPanel.doLayout();
    }

    /**
     * Enables directory commands by location: on the user's folder itself only New is allowed, on
     * any folder below it New, Delete and Rename, and elsewhere none. The first test ignores case
     * but the second does not, so a descendant path written in different case from
     * CURRENT_USER_PATH falls into the last branch. With user alice on host srv,
     * \\srv\Upload\alice\ gives New only, \\srv\Upload\alice\A\ gives all three and
     * \\srv\Upload\bob\ gives none.
     */
    private void updateStateOfTPLDirToolBar() {
        if ( ( (DirObject) selectedNode.getUserObject()).getPath().equalsIgnoreCase(
                CURRENT_USER_PATH)) {
            newTPLDirButton.setEnabled(true);
            deleteTPLDirButton.setEnabled(false);
            renameTPLDirButton.setEnabled(false);
            newTPLDirMenuItem.setEnabled(true);
            deleteTPLDirMenuItem.setEnabled(false);
            renameTPLDirMenuItem.setEnabled(false);
        }
        else if ( ( (DirObject) selectedNode.getUserObject()).getPath().
                 startsWith(CURRENT_USER_PATH)) {
            newTPLDirButton.setEnabled(true);
            deleteTPLDirButton.setEnabled(true);
            renameTPLDirButton.setEnabled(true);
            newTPLDirMenuItem.setEnabled(true);
            deleteTPLDirMenuItem.setEnabled(true);
            renameTPLDirMenuItem.setEnabled(true);
        }
        else {
            newTPLDirButton.setEnabled(false);
            deleteTPLDirButton.setEnabled(false);
            renameTPLDirButton.setEnabled(false);
            newTPLDirMenuItem.setEnabled(false);
            deleteTPLDirMenuItem.setEnabled(false);
            renameTPLDirMenuItem.setEnabled(false);
        }
    }

    /**
     * The template menu items are kept in fields so setDifference can hide or disable them; in
     * select mode only the select item is added to the menu.
     */
    private JPopupMenu createPopupMenu() {
        newTPLMenuItem = new JMenuItem(new NewTPLAction(param.getResourceString(
                "command.new")));
        editTPLMenuItem = new JMenuItem(new EditTPLAction(param.getResourceString(
                "command.edit")));
        deleteTPLMenuItem = new JMenuItem(new DeleteTPLAction(param.
                getResourceString("command.delete")));
        uploadTPLMenuItem = new JMenuItem(new UploadTPLAction(param.getResourceString(
                "command.upload")));

        JPopupMenu popupMenu = new JPopupMenu();
        if (type == SELECT_TYPE) {
            popupMenu.add(this.selectTPLMenuItem);
        }
        else {
            popupMenu.add(newTPLMenuItem);
            popupMenu.add(editTPLMenuItem);
            popupMenu.add(deleteTPLMenuItem);
            popupMenu.add(uploadTPLMenuItem);
        }

        return popupMenu;
    }

    /**
     * Uses action instances separate from the toolbar's, which is why updateStateOfTPLDirToolBar
     * enables buttons and menu items one by one.
     */
    private JPopupMenu createDirPopupMenu() {
        newTPLDirMenuItem = new JMenuItem(new NewTPLDirAction(param.getString(
                "tplmanager.TPLDir.NewDir", "New Dir")));
        deleteTPLDirMenuItem = new JMenuItem(new DeleteTPLDirAction(param.
                getString("tplmanager.TPLDir.DeleteDir", "Delete Dir")));
        renameTPLDirMenuItem = new JMenuItem(new RenameTPLDirAction( param.getString("command.rename", "Rename")));
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(newTPLDirMenuItem);
        popupMenu.add(deleteTPLDirMenuItem);
        popupMenu.add(renameTPLDirMenuItem);

        return popupMenu;
    }

    /**
     * In select mode only Close is placed; otherwise Refresh takes the column with weight 1.0,
     * which pushes both east-anchored buttons to the right edge.
     */
    private JPanel createCtrlPane() {

        JPanel pane = new JPanel(new GridBagLayout());
        pane.setOpaque(false);
        refreshButton = new JButton();
        refreshButton.setText(param.getResourceString("command.refresh"));
        refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshData();
            }
        });
        closeButton = new JButton();
        closeButton.setText(param.getResourceString("command.close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close_actionPerformed();
            }
        });

        ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
        ui.installButtonUI(refreshButton);
        ui.installButtonUI(closeButton);

        if (type == SELECT_TYPE) {
            pane.add(closeButton,
                     new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
                                            GridBagConstraints.EAST,
                                            GridBagConstraints.NONE,
                                            new Insets(8, 0, 12, 16), 0, 0));
        }
        else {
            pane.add(refreshButton,
                     new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.EAST,
                                            GridBagConstraints.NONE,
                                            new Insets(8, 0, 12, 12), 0, 0));
            pane.add(closeButton,
                     new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
                                            GridBagConstraints.EAST,
                                            GridBagConstraints.NONE,
                                            new Insets(8, 0, 12, 16), 0, 0));
        }

        return pane;
    }


    /**
     * Hides the editing buttons and menu items in select mode; when param reports no Windows
     * system, New and Edit stay visible but are disabled.
     */
    private void setDifference() {
        if (type == SELECT_TYPE) {
            newTPLDirButton.setVisible(false);
            deleteTPLDirButton.setVisible(false);
            renameTPLDirButton.setVisible(false);
            newTPLButton.setVisible(false);
            deleteTPLButton.setVisible(false);
            editTPLButton.setVisible(false);
            uploadTPLButton.setVisible(false);

            newTPLMenuItem.setVisible(false);
            deleteTPLMenuItem.setVisible(false);
            editTPLMenuItem.setVisible(false);
            uploadTPLMenuItem.setVisible(false);
        }

        if (!param.isWindowSystem()) {
            newTPLButton.setEnabled(false);
            editTPLButton.setEnabled(false);
            newTPLMenuItem.setEnabled(false);
            editTPLMenuItem.setEnabled(false);
        }
    }

    /**
     * Asks the proxy to create a template in the selected folder; only a failure is reported, and
     * the table is not reloaded here.
     */
    void new_actionPerformed() {
        String path = ( (DirObject) selectedNode.getUserObject()).getPath();
        if (!ImposeTPLProxy.createNewTPL(path)) {
            showExecWarning();
            return;
        }
    }

    /**
     * Imports .tpl files chosen from disk. With a current job (job id other than -1) each file
     * goes into that job's imposetpl folder through processTpl; otherwise each goes into the
     * administrator upload folder through postFileContent and the tree is reloaded. An empty
     * choice does nothing.
     */
    private void copyTemplate() {
    	File[] fsFrom = getSelectedFile("file");
    	
        String host = param.getHostName();
        if(fsFrom.length > 0){
        	boolean ret = true;
        	String resMsg = "";
        	int    jobId  = param.getCurrentJobID();
        	if(jobId != -1){
        		for(int i = 0; i < fsFrom.length; i++){
        			// The call is written before && ret so every file is still tried after one
        			// fails; ret && processTpl(...) would skip the remaining files after the first
        			// failure.
        			ret = processTpl(fsFrom[i], host, jobId) && ret;
        		}
        		resMsg = param.getResourceString("tplmanager.TPLList.ImportTPL.resMsg1") + param.getCurrentJobName();
        	}else{
        		for(int i = 0; i < fsFrom.length; i++){
        			ret = postFileContent(fsFrom[i], host) && ret;
        		}
        		// Reloads the tree after posting to the upload folder; the job branch above does
        		// not reload.
        		refreshData();
        		resMsg = SystemUtil.isLocal() ?
                        param.getResourceString("tplmanager.TPLList.ImportTPL.resMsg2") + SystemUtil.serverInstallDir() + 
                        "\\Upload\\administrator" : param.getResourceString("tplmanager.TPLList.ImportTPL.resMsg2") + host +
                        "\\Upload\\administrator";
        	}       	
        	
        	// ret is true only when every file succeeded. A declined overwrite of any file also
        	// suppresses the message.
        	if(ret){
        		DialogUtil.showInfoDlg(resMsg);        	
        	}   
        }       
    }
    
    /**
     * Sends one file to <install dir>\Upload\administrator\ locally or
     * \\host\Upload\administrator\ remotely. If the server reports the name already there, the
     * user must confirm; Cancel returns false without sending, which also keeps copyTemplate from
     * showing its message.
     */
    private boolean postFileContent(File file, String host){    	
    	boolean bRet = true;
        String path = SystemUtil.isLocal() ?
                      SystemUtil.serverInstallDir() + "\\Upload\\administrator\\" :
                      "\\\\" + host + "\\Upload\\administrator\\";
        String fileName = file.getName();
        if (checkFileExist(path, fileName)) {
        	String msg = param.getResourceString("tplmanager.TPLList.ImportTPL.Confirm", 
        			new String[]{fileName, path});
			int opt = JOptionPane.showConfirmDialog(this, msg, param.getResourceString("tplmanager.TPLList.ImportTPL"), JOptionPane.OK_CANCEL_OPTION);	
			
			if (opt == JOptionPane.OK_OPTION) {
				bRet = postData(file, path);
			}else{
				bRet = false;
			}            
        }else{
        	bRet = postData(file, path);
        }        
        
        return bRet;
    }
    
    /**
     * Builds the upload-to-job URL and the target name, asks before overwriting an existing file,
     * then sends the file in chunks through uploadTpl. The target name is written with doubled
     * forward slashes and passed URL-encoded as the fileName parameter.
     */
    private boolean processTpl(File file, String host, int jobID){
    	boolean ret = true;
    	String fileName = file.getName();
    	StringBuffer buf = new StringBuffer();
        // Relative address that param.getURL expands; if that call throws, the exception is
        // printed and buf holds only the parameters appended afterwards.
        String urlStr = "/elecroc/template.aspx?act=uploadToJob";
        try {
			buf.append(param.getURL(urlStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
        String fullName = "////" + host + "//Jobs//" +  
        		CalculateUtil.formatHexJobID(jobID) + "//imposetpl//" + fileName;
        buf.append("&fileName=").append(Coder.encodeUTF8(fullName));

        AccessURL url = new AccessURL();
        // Cuts at the last slash. For fullName ////srv//Jobs//J//imposetpl//a.tpl that slash is
        // the one right before a.tpl, so path is ////srv//Jobs//J//imposetpl/ with a single
        // trailing slash.
        String path = fullName.substring(0, fullName.lastIndexOf('/'));
        
        if (checkFileExist(path, fileName)) {
        	String msg = param.getResourceString("tplmanager.TPLList.ImportTPL.Confirm", 
        			new String[]{fileName, path});
			int opt = JOptionPane.showConfirmDialog(this, msg, param.getResourceString("tplmanager.TPLList.ImportTPL"), JOptionPane.OK_CANCEL_OPTION);	
			
			if (opt == JOptionPane.OK_OPTION) {
				ret = uploadTpl(file, url, buf);
			}else{
				ret = false;
			}            
        }else{
        	ret = uploadTpl(file, url, buf);
        } 
        	
    	return ret;
    }
    
    /**
     * Streams the file to the server in requests of up to 2048 × 1024 = 2,097,152 bytes, one
     * writeUrl per read. A 5,242,880-byte file gives three requests of 2,097,152, 2,097,152 and
     * 1,048,576 bytes, each repeating the same filename, type, userid and path parameters. Returns
     * false when the file is missing, a request fails or any exception is thrown, including the
     * IllegalStateException from getUploadURL.
     */
    private boolean postData(File file, String path) {
        if ( !file.exists()) {
            DialogUtil.showInfoDlg("File \"" + file.getName() + " \"don't exist!");
            return false;
        }

        boolean  bRet = true;
        BufferedInputStream     in = null;

        try {
            byte[]                  buf = new byte[2048 * 1024];
            in = new BufferedInputStream(new
                    FileInputStream(file));

            // An empty file returns true at once and nothing is sent.
            if (in.available() == 0) {
                return bRet;
            }

            while (true) {
                int len = in.read(buf, 0, buf.length);
                // Stops at end of file or once the previous request failed; the failure test comes
                // after the read, so one more block is read before leaving.
                if (len == -1 || !bRet) {
                    break;
                }
                StringBuffer strBuf = new StringBuffer(getUploadURL());
                strBuf.append("&act=upload");
                strBuf.append("&filename=").append(Coder.encodeUTF8(file.
                        getName()));
                // This is the dialog's mode field, so every chunk carries the same value, unlike
                // uploadTpl where the value marks the first chunk against later ones.
                strBuf.append("&type=").append(type);
                strBuf.append("&userid=").append(param.getCurrentUserID());
                strBuf.append("&path=").append(path);

                AccessURL accessURL = new AccessURL();
                accessURL.writeUrl(strBuf.toString(), buf, len);
                if (accessURL.getAccessResult() == 0) {
                    bRet = true;
                }
                else {
                    bRet = false;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        finally {
            // Closes the stream on every path, including the early return for an empty file.
            IOStreamUtil.close(in);
        }
        return bRet;
    }
    
    /**
     * Sends a template file in 2048-byte requests through one shared AccessURL, each request built
     * from a copy of buf so the base URL is not extended. The first request carries type=0 and
     * later ones type=1: a 5000-byte file gives 2048 bytes with type 0, then 2048 and 904 with
     * type 1. The suffix test is case-sensitive, unlike the chooser filter, so A.TPL is rejected
     * here. Stops with false at the first request whose result is not 0.
     */
    private boolean uploadTpl(File file, AccessURL url, StringBuffer buf){
    	if (!file.exists() || (!file.getName().endsWith(".tpl"))) {
            DialogUtil.showInfoDlg("File \"" + file.getName() + " \"doesn't exist or isn't template file");
            return false;
        }

        BufferedInputStream in = null;
        try {
        	in = new BufferedInputStream(new FileInputStream(file));
        	byte[] data = new byte[2048];
        	// Shadows the field of the same name; this local value marks whether a chunk is the
        	// first, not the dialog mode.
        	int type = 0;
        	while (true) {
        		if (in.available() < 0) {
        			return false;
        		}
        		int len = in.read(data, 0, data.length);
        		if (len == -1) {
        			break;
        		}

        		StringBuffer modeBuf = new StringBuffer(buf);
        		modeBuf.append("&type=").append(type);
        		url.writeUrl(modeBuf.toString(), data, len);
        		if (url.getAccessResult() != 0) {
        			return false;
        		}

        		type = 1;
        	}
        }
        catch (Exception e) {
        	// A thrown exception is only printed; the result then comes from the last request the
        	// shared AccessURL recorded.
        	e.printStackTrace();
        }
        finally {
        	IOStreamUtil.close(in);
        }
        // Each request is checked in the loop; url is reused, so this repeats the last check.
        if (url.getAccessResult() == 0) {
			return true;
		} else {
			return false;
		}
    }
    
    public boolean checkFileExist(String path, String file) {
    	Vector<String> vector = new Vector<String>();
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("http://").append(param.getHostName());
		strBuf.append("/elecroc/template.aspx");
		strBuf.append("?act=").append("checkexist"); 
		strBuf.append("&path=").append(path);

		AccessURL accessURL = new AccessURL();
		StringBuffer data = new StringBuffer();
		data.append(file).append('\n');

		byte[] buffer = AccessURL.getBytes(data.toString());
		String strRes = accessURL.writeUrl(strBuf.toString(),
				buffer, buffer.length);

		if (accessURL.getAccessResult() == 0) {
			StringTokenizer token = new StringTokenizer(strRes, "\n");
			while (token.hasMoreTokens()) {
				vector.addElement(token.nextToken());
			}
		}

		if(vector.size() > 0){
			return true;
		} else {
			return false;
		}
	}

    /**
     * Opens the editor for exactly one selected template; no selection and a multiple selection
     * each show a warning instead.
     */
    void edit_actionPerformed() {
        int row = tplTable.getSelectedRowCount();
        if (row == 0) {
            showNoSelectionWarning();
        }
        else if (row == 1) {
            ImposeTPL tpl = getSelectedTPL();
            if (tpl != null) {
                boolean bRet = ImposeTPLProxy.editTPL(tpl);
                if (!bRet) {
                    showExecWarning();
                    return;
                }

            }
        }
        else {
            showMultiSelectionWarning();
        }
    }

    /**
     * Deletes all selected templates in one proxy call after a yes/no confirmation, then reloads
     * the tree so the table matches the server; after a failure the tree is not reloaded.
     */
    void delete_actionPerformed() {
        int row = tplTable.getSelectedRowCount();
        if (row == 0) {
            showNoSelectionWarning();
        }
        else {
            ImposeTPL[] tpls = getSelectedTPLs();
            if (tpls.length > 0) {
                if (assertDelete()) {
                    boolean bRet = ImposeTPLProxy.deleteTPL(tpls);
                    if (!bRet) {
                        showDeleteErrorWarning();
                    }
                    else {
                        refreshData();
                    }
                }
            }
        }
    }

    /**
     * Uploads into the selected folder, or the current user's folder when nothing is selected,
     * through the shared TPLUploadManager, and reloads the tree only when the upload reports
     * success.
     */
    private void upload_actionPerformed() {
        if (uploadManager == null) {
            uploadManager = new TPLUploadManager(this);
        }
        String path = null;
        if (selectedNode != null) {
            path = ( (DirObject) selectedNode.getUserObject()).getPath();
        }
        else {
            path = ( (DirObject) currentUserNode.getUserObject()).getPath();
        }
        uploadManager.setUploadPath(path);
        boolean bRet = uploadManager.uploadTemplate();
        if (bRet) {
            refreshData();
        }
    }

    void close_actionPerformed() {
        this.dispose();
    }

    /**
     * Returns the template on the first selected row, or null without a selection.
     */
    private ImposeTPL getSelectedTPL() {
        ImposeTPL tpl = null;
        int row = tplTable.getSelectedRow();
        if (row != -1) {
            tpl = tableModel.getTPL(row);
        }

        return tpl;
    }

    /**
     * Maps each selected row index through tableModel.getTPL; an empty selection yields an empty
     * array, which delete_actionPerformed then ignores.
     */
    private ImposeTPL[] getSelectedTPLs() {
        int[] rows = tplTable.getSelectedRows();
        ImposeTPL tpls[] = new ImposeTPL[rows.length];
        for (int i = 0; i < rows.length; i++) {
            tpls[i] = tableModel.getTPL(rows[i]);
        }

        return tpls;
    }

    private void showExecWarning() {
        JOptionPane.showMessageDialog(this,
                                      param.getResourceString(
                                              "tplmanager.TPLList.jointerr"),
                                      param.getResourceString("message.warn"),
                                      JOptionPane.WARNING_MESSAGE);
    }

    /**
     * True only for Yes; No or closing the dialog gives false.
     */
    private boolean assertDelete() {
        int val = JOptionPane.showConfirmDialog(this,
                                                param.getResourceString(
                                                        "tplmanager.TPLList.delmsg"),
                                                param.getResourceString(
                                                        "message.warn"),
                                                JOptionPane.YES_NO_OPTION);
        if (val == JOptionPane.YES_OPTION) {
            return true;
        }
        else {
            return false;
        }
    }

    private void showNoSelectionWarning() {
        JOptionPane.showMessageDialog(this,
                                      param.getResourceString(
                                              "tplmanager.TPLList.Msg1"),
                                      param.getResourceString("message.warn"),
                                      JOptionPane.WARNING_MESSAGE);
    }

    private void showMultiSelectionWarning() {
        JOptionPane.showMessageDialog(this,
                                      param.getResourceString(
                                              "tplmanager.TPLList.Msg1"),
                                      param.getResourceString("message.warn"),
                                      JOptionPane.WARNING_MESSAGE);
    }

    private void showDeleteErrorWarning() {
        JOptionPane.showMessageDialog(this,
                                      param.getResourceString(
                                              "tplmanager.TPLList.delwarn"),
                                      param.getResourceString("message.warn"),
                                      JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows the directory menu at the pointer when KeyboardUtil reports a popup gesture on
     * release.
     */
    private class TPLDirMouseAdapter
        extends MouseAdapter {
        public void mouseReleased(MouseEvent e) {
            if (KeyboardUtil.isShowPopup(e)) {
                dirPopupMenu.show(dirTree, e.getX(), e.getY());
            }
        }
    }

    /**
     * Double-click edits in manager mode, except on macOS where an error dialog is shown instead;
     * the template menu opens on release of a popup gesture.
     */
    class TplTableMouseAdapter
        extends MouseAdapter {
        public void mouseClicked(MouseEvent evt) {
            if (evt.getClickCount() > 1 &&
                type == MANAGER_TYPE) {
                if (param.isMacOS()) {
                    String message = param.getResourceString(
                            "message.MacDisable");
                    JOptionPane.showMessageDialog(null,
                                                  message,
                                                  param.getResourceString(
                            "message.error"),
                                                  JOptionPane.
                                                  ERROR_MESSAGE);
                    return;
                }

                edit_actionPerformed();
            }
        }

        public void mouseReleased(MouseEvent evt) {
            if (KeyboardUtil.isShowPopup(evt)) {
                tplPopupMenu.show(tplTable, evt.getX(), evt.getY());
            }
        }

    }

    /**
     * Acts on key release: Delete removes the selected templates and Enter edits one, both only in
     * manager mode.
     */
    class TplTableKeyListener
        extends KeyAdapter {
        public void keyReleased(KeyEvent evt) {
            int code = evt.getKeyCode();
            if (code == KeyEvent.VK_DELETE &&
                type == MANAGER_TYPE) {
                delete_actionPerformed();
            }
            else if (code == KeyEvent.VK_ENTER &&
                     type == MANAGER_TYPE) {
                edit_actionPerformed();
            }
        }
    }

    /**
     * User object of each tree node: display name, full folder path ending in a backslash, and the
     * templates placed directly in that folder. toString returns the name, which the tree shows as
     * the node label.
     */
    private class DirObject {
        private String name;
        private String path;
        private Vector<ImposeTPL> tplList;

        public DirObject(String name, String path) {
            this.name = name;
            this.path = path;
            this.tplList = new Vector<ImposeTPL>();
        }

        public void addTPL(ImposeTPL tpl) {
            this.tplList.add(tpl);
        }

        public String getPath() {
            return this.path;
        }
        
        /**
         * Rename sets the new path here before the tree is reloaded.
         */
        public void setPath(String path) {
            this.path = path;
        }
        
        public Vector getTPLs() {
            return this.tplList;
        }

        public String getName() {
            return this.name;
        }
        
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Two DirObjects are equal when their classes match exactly and their paths match ignoring
         * case.
         */
        public boolean equals(Object other) {
            if (other == null) {
                return false;
            }

            DirObject otherObj = null;
            if (other.getClass() == DirObject.class) {
                otherObj = ( (DirObject) other);
            }

            if (otherObj != null &&
                this.path.equalsIgnoreCase(otherObj.path)) {
                return true;
            }
            else {
                return false;
            }
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * Every node stands for a folder, so leaves get the closed-folder icon instead of the leaf
     * icon.
     */
    private class TPLTreeCellRenderer
        extends DefaultTreeCellRenderer {
        public Icon getLeafIcon() {
            return getDefaultClosedIcon();
        }
    }

    /**
     * The no-argument form serves the toolbar with icon and tooltip, the String form the popup
     * menu with icon and label.
     */
    private class NewTPLDirAction
        extends AbstractAction {
        public NewTPLDirAction() {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
            putValue(Action.SHORT_DESCRIPTION,
                     param.getString("tplmanager.TPLDir.NewDir",
                                     "New Sub-Directory"));
        }
        
        public NewTPLDirAction(String name) {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
            putValue(Action.NAME, name);
        }

        /**
         * Prompts until a name is accepted or the dialog is cancelled. Blank input prompts again;
         * a name already used by a child, ignoring case, shows a warning and prompts again. On
         * success the node is inserted through the model so the tree updates without a full
         * reload, then selected; a server failure shows an error and ends the loop.
         */
        public void actionPerformed(ActionEvent e) {
            String name = "";
            while (true) {
                name = JOptionPane.showInputDialog(ImposeTPLManager.this,
                        param.getString("tplmanager.TPLDir.InputDirName",
                                        "Please input directory name:"),
                        param.getString("tplmanager.TPLDir.NewDir",
                                        "New Sub-Directory"),
                        JOptionPane.INFORMATION_MESSAGE);
                if (name == null) {
                    return;
                }
                name = name.trim();
                // name cannot be null here; the empty branch lets blank input fall through to
                // another prompt.
                if (name.equals("") || name == null) {
                }
                else {
                    if (getChildByName(selectedNode, name) == null) {
                        String path = ( (DirObject) selectedNode.getUserObject()).
                                      getPath() + name + "\\";
                        if (ImposeTPLProxy.addTPLDir(path)) {
                            DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(createDirObject(name, path));
                            treeModel.insertNodeInto(newChild, selectedNode,
                                                     selectedNode.getChildCount());
                            TreePath treePath = new TreePath(newChild.getPath());
                            // Selecting the new node fires the selection listener, which loads its
                            // empty template list and updates the directory commands.
                            dirTree.setSelectionPath(treePath);
                            dirTree.scrollPathToVisible(treePath);
                            selectedNode = newChild;
                        }
                        else {
                            JOptionPane.showMessageDialog(ImposeTPLManager.this,
                                    param.getString(
                                            "tplmanager.TPLDir.NewDirFailed",
                                            "Failed to create the directory in server. Please try again later!"),
                                    param.getString("message.error", "Error"),
                                    JOptionPane.WARNING_MESSAGE);
                        }
                        return;
                    }
                    else {
                        JOptionPane.showMessageDialog(ImposeTPLManager.this,
                                param.getString("tplmanager.TPLDir.DirExists",
                                                "The directory is existed in server!"),
                                param.getString(
                                        "tplmanager.TPLDir.NameExists",
                                        "Directory Exists"),
                                JOptionPane.WARNING_MESSAGE);
                    }
                }
            }
        }
    }
    
    /**
     * Toolbar action that starts the import of template files from disk through copyTemplate.
     */
    private class CopyTPLAction extends AbstractAction{
    	
    	public CopyTPLAction(){
    		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/import.png"));
    		putValue(Action.SHORT_DESCRIPTION, param.getString("tplmanager.TPLList.ImportTPL", "Import Template"));
    	}
    	
    	public CopyTPLAction(String name){
    		putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
    		putValue(Action.NAME, name);
    	}

		public void actionPerformed(ActionEvent e) {
			copyTemplate();
		}    	
    }

    /**
     * Toolbar and menu action that deletes the selected directory after confirmation.
     */
    private class DeleteTPLDirAction
        extends AbstractAction {
        public DeleteTPLDirAction() {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
            putValue(Action.SHORT_DESCRIPTION,
                     param.getString("tplmanager.TPLDir.DeleteDir",
                                     "Delete Directory"));
        }
        
        public DeleteTPLDirAction(String name) {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
            putValue(Action.NAME, name);
        }
        

        public void actionPerformed(ActionEvent e) {
            deleteDir_actionPerformed();
        }
    }

    /**
     * After confirmation, removes the selected folder on the server and then from the tree. The
     * next selection is chosen before removal because the sibling lookups go through the parent,
     * which the removed node no longer has: next sibling first, then previous sibling, then the
     * parent. A server failure leaves the tree unchanged.
     */
    private void deleteDir_actionPerformed() {
        int bOK = JOptionPane.showConfirmDialog(ImposeTPLManager.this,
                param.getString("tplmanager.TPLDir.DeleteDirConfirm",
                                "Are you sure to delete this directory?"),
                param.getString("tplmanager.TPLDir.DeleteDir",
                                "Delete Directory"),
                JOptionPane.YES_NO_OPTION);

        if (bOK == JOptionPane.YES_OPTION) {
            String path = ( (DirObject) selectedNode.getUserObject()).getPath();
            if (ImposeTPLProxy.removeTPLDir(path)) {
                TreePath treePath = null;
                if (selectedNode.getNextSibling() != null) {
                    treePath = new TreePath(selectedNode.getNextSibling().
                            getPath());
                }
                else if (selectedNode.getPreviousSibling() != null) {
                    treePath = new TreePath(selectedNode.getPreviousSibling().
                            getPath());
                }
                else {
                    treePath = new TreePath( ( (DefaultMutableTreeNode)
                                              selectedNode.getParent()).getPath());
                }
                treeModel.removeNodeFromParent(selectedNode);
                // The new selection fires the listener, which loads the table and toolbar state
                // for that node.
                dirTree.setSelectionPath(treePath);
                dirTree.scrollPathToVisible(treePath);
                selectedNode = (DefaultMutableTreeNode) dirTree.
                               getLastSelectedPathComponent();
            }
            else {
                JOptionPane.showMessageDialog(ImposeTPLManager.this,
                        param.getString("tplmanager.TPLDir.DeleteDirFailed",
                                        "Failed to delete the directory from server. Please try again later!"),
                        param.getString("message.error", "Error"),
                        JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Toolbar and menu action that renames the selected directory.
     */
    private class RenameTPLDirAction
        extends AbstractAction {
        public RenameTPLDirAction() {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
            putValue(Action.SHORT_DESCRIPTION, param.getString("command.rename", "Rename"));
        }
        
        public RenameTPLDirAction(String name) {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
            putValue(Action.NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            renameDir_actionPerformed();
        }
    }

    /**
     * Prompts for a new folder name until the rename succeeds, fails on the server, or the user
     * gives up. Cancel, blank input, or the current name ignoring case ends without change; that
     * name comparison uses the untrimmed input.
     */
    private void renameDir_actionPerformed() {
        String name = "";
        while (true) {
            name = JOptionPane.showInputDialog(ImposeTPLManager.this,
                    param.getString("tplmanager.TPLDir.InputDirName",
                                    "Please input directory name:"),
                    param.getString("tplmanager.TPLDir.DirRename",
                                    "Rename Directory"),
                    JOptionPane.INFORMATION_MESSAGE);
            // Cancel, blank input, or the current name (ignoring case) ends without change. The
            // name comparison sees the untrimmed input; trimming happens afterwards.
            if (name == null || name.trim().equals("")) {
                break;
            }
            else if (name.
                     equalsIgnoreCase( ( (DirObject) selectedNode.getUserObject()).
                                      getName())) {
                break;
            }
            else {
                name = name.trim();
                // Checks the siblings for the new name; a clash warns and prompts again, while
                // success or a server failure ends the loop.
                if (getChildByName(selectedNode.getParent(), name) == null) {
                    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.
                            getParent();
                    String path = ( (DirObject) selectedNode.getUserObject()).
                                  getPath();
                    // The new path is the parent's path plus the trimmed name, e.g. parent
                    // \\srv\Upload\alice\ and name B give \\srv\Upload\alice\B\.
                    String newPath = ( (DirObject) parent.getUserObject()).
                                     getPath() + name + "\\";
                    // This node's name and path change first; refreshData then reloads the tree so
                    // its children and their templates get paths under the new name.
                    if (ImposeTPLProxy.renameTPLDir(path, newPath)) {
                        ( (DirObject) selectedNode.getUserObject()).setName(
                                name);
                        ( (DirObject) selectedNode.getUserObject()).setPath(
                                newPath);
                        treeModel.nodeChanged(selectedNode);
                        dirTree.setSelectionPath(new TreePath(selectedNode.
                                getPath()));
                        // Reloads the whole tree so child folders and their templates get paths
                        // under the new name, and reselects the renamed node by its new path.
                        refreshData();
                    }
                    else {
                        JOptionPane.showMessageDialog(ImposeTPLManager.this,
                                param.getString("tplmanager.TPLDir.DirRenameFailed",
                                "Failed to rename the directory in server. Please try again later!"),
                                param.getString("message.error", "Error"),
                                JOptionPane.WARNING_MESSAGE);
                    }
                    break;
                }
                else {
                    JOptionPane.showMessageDialog(ImposeTPLManager.this,
                            param.getString("tplmanager.TPLDir.DirExists",
                                            "The directory is existed in server!"),
                            param.getString("tplmanager.TPLDir.NameExists",
                                            "Directory Exists"),
                            JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    /**
     * Action that asks the proxy to create a template in the selected folder.
     */
    private class NewTPLAction
        extends AbstractAction {
        public NewTPLAction() {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
            putValue(Action.SHORT_DESCRIPTION, param.getString(
                    "tplmanager.TPLList.NewTPL", "New Template"));
        }
        
        public NewTPLAction(String name) {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
            putValue(Action.NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            new_actionPerformed();
        }
    }

    /**
     * Action that deletes the selected templates.
     */
    private class DeleteTPLAction
        extends AbstractAction {
        public DeleteTPLAction() {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
            putValue(Action.SHORT_DESCRIPTION, param.getString(
                    "tplmanager.TPLList.DeleteTPL", "Delete Template"));
        }
        
        public DeleteTPLAction(String name) {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
            putValue(Action.NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            delete_actionPerformed();
        }
    }

    /**
     * Action that opens the selected template for editing.
     */
    private class EditTPLAction
        extends AbstractAction {
        public EditTPLAction() {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
            putValue(Action.SHORT_DESCRIPTION,
                     param.getString("tplmanager.TPLList.EditTPL",
                                     "Modify Template"));
        }
        
        public EditTPLAction(String name) {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
            putValue(Action.NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            edit_actionPerformed();
        }
    }

    /**
     * Action that uploads templates into the selected folder through TPLUploadManager.
     */
    private class UploadTPLAction
        extends AbstractAction {
        public UploadTPLAction() {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/upload.png"));
            putValue(Action.SHORT_DESCRIPTION,
                     param.getString("tplmanager.TPLList.UploadTPL",
                                     "Upload Template"));
        }
        
        public UploadTPLAction(String name) {
            putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/upload.png"));
            putValue(Action.NAME, name);
        }

        public void actionPerformed(ActionEvent e) {
            upload_actionPerformed();
        }
    }

    /**
     * Accepts folders so the user can move through them, and files whose lower-cased name ends
     * with any lower-cased suffix in suf; getDescription returns desc as the filter's label.
     */
    private FileFilter createFileFilter(final String[] suf, String desc) {
        return new FileFilter() {
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }

                boolean bRet = false;
                String name = f.getName().toLowerCase();
                for (int i = 0; i < suf.length; i++) {
                    if (name.endsWith(suf[i].toLowerCase())) {
                        bRet = true;
                        break;
                    }
                }

                return bRet;
            }

            public String getDescription() {
                return desc;
            }

        };
    }
    
    /**
     * Shows a multi-select chooser limited to .tpl files and returns the chosen files. On approval
     * the current folder is remembered in selectPath for the next call.
     */
    public File[] getSelectedFile(String type) {
        JFileChooser fc = new JFileChooser(selectPath);
        fc.setAcceptAllFileFilterUsed(false);
        fc.addChoosableFileFilter(createFileFilter(new String[] {".tpl"},
				param.getResourceString("tplmanager.TPLList.ImposeTPL")));

        // "file" allows files only and "dir" folders only; any other value keeps the chooser's
        // default mode.
        if (type.equals("file"))
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        else if (type.equals("dir"))
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        fc.setMultiSelectionEnabled(true);

        int val = fc.showDialog(this, param.getResourceString("tplmanager.TPLList.ImportTPL"));

        if (val == JFileChooser.APPROVE_OPTION) {
            selectPath = fc.getCurrentDirectory().getAbsolutePath();
            File[] files = fc.getSelectedFiles();
            return files;
        }
        // Cancel returns an empty array, so callers loop over nothing.
        return new File[0];
    }



    /**
     * Builds the base upload address with the URL-encoded current user; any failure becomes an
     * IllegalStateException, which postData catches and turns into false.
     */
    private String getUploadURL() {
        StringBuffer strBuf = new StringBuffer();
        try {
            strBuf.append(param.getURL("/elecroc/template.aspx"));
            strBuf.append("?user=").append(Coder.encodeUTF8(param.
                    getCurrentUser()));
        }
        catch (Exception exp) {
            throw new IllegalStateException("Can not connect the server");
        }
        return strBuf.toString();
    }

    /**
     * Initialised at its declaration, so it exists before jbInit sizes and places it.
     */
    private ImposeTPLPreviewPane imposeTPLPreviewPane = new ImposeTPLPreviewPane();

    
}
