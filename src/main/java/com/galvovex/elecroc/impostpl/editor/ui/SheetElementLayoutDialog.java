/*
 * Shows the active workspace's sheet as a tree of its smart marks and its nested sheet elements,
 * and keeps the tree's selection and the workspace selection in step. Workspace state events drive
 * the tree: some events rebuild it, element changes repaint single nodes, and selection changes
 * are copied into the tree. Tree selection goes the other way, into the workspace SelectionModel.
 * Two maps from model objects to current TreePaths link both sides and must be rebuilt after every
 * change to the tree. The shared skipSelectionEvt flag stops each side's update from being echoed
 * back by the other's listener.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.common.ScaledIcon;
import com.galvovex.common.UserObjectTreeNode;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.MarkLayerMoveAction;
import com.galvovex.common.components.MarkLayerMoveDownAction;
import com.galvovex.common.components.MarkLayerMoveUpAction;
import com.galvovex.common.components.TreeCollapseAction;
import com.galvovex.common.components.TreeExpandAction;
import com.galvovex.common.util.TreeUtil;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.actions.DeleteSheetElementAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.SheetElementChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.SheetStructureChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.marks.CropMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.sm.EditSmartMarkAction;
import com.galvovex.ganging.view.ViewToolBar;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 标记图层结构对话框.
 */
public class SheetElementLayoutDialog extends JDialog
        implements TreeSelectionListener, StateChangeListener {

    private static final long serialVersionUID = -8145027910733581170L;
    private ViewToolBar toolBar;
    /**
     * Toolbar buttons for the expand and collapse actions; enableAction turns them on only while
     * the tree has a selection.
     */
    private JButton expandButton;
    private JButton collaspButton;
    private TreeExpandAction expandAction;
    private TreeCollapseAction collapseAction;
    // 向上移动动图层次
    private MarkLayerMoveAction moveUpAction;
    // 向下移动动图层次
    private MarkLayerMoveAction moveDownAction;
    /**
     * Context menu on the tree, built in initActions from the delete and edit-smart-mark actions;
     * it refreshes their state before each popup.
     */
    private OptionMenuAction popupMenuAction;
    // 删除图元
    private DeleteSheetElementAction deleteAction;
    // 编辑标记
    private EditSmartMarkAction editSmartMarkAction;
    private JTree tree;
    /**
     * Its root is a hidden placeholder node holding a string; after a rebuild it has a single
     * child, the node for the active sheet.
     */
    private DefaultTreeModel model;

    // 结点
    class SheetElementTreeNode extends UserObjectTreeNode
            implements Comparable<UserObjectTreeNode> {

        private static final long serialVersionUID = 3411075639726169977L;

        public SheetElementTreeNode(Object userObject) {
            super(userObject);
        }

        /**
         * After every insert under a node whose user object is a Paper, all its children are
         * re-sorted with their compareTo, so display order follows the element model, not
         * insertion order; this relies on DefaultMutableTreeNode keeping children in a Vector and
         * on every child being Comparable.
         */
        @Override
        public void insert(MutableTreeNode newChild, int childIndex) {
            super.insert(newChild, childIndex);

            if (getUserObject() instanceof Paper) {
                Collections.sort((java.util.Vector) children);
            }
        }

        /**
         * Orders two element nodes by their indexes in their shared parent element, negated so the
         * higher index sorts first: indexes 0 and 2 give diff -2 and a result of 2, so the index-0
         * node goes after. With no shared parent the result is -1, which puts this node first.
         */
        @Override
        public int compareTo(UserObjectTreeNode node) {
            SheetElement element1 = (SheetElement) getUserObject();
            SheetElement element2 = (SheetElement) node.getUserObject();

            SheetElement parentElement =
                    Util.getSharedParentElement(Arrays.asList(element1, element2));

            if (parentElement != null) {
                int diff = parentElement.indexOfChildren(element1) - parentElement.indexOfChildren(
                        element2);
                return -diff;
            }

            return -1;
        }
    }

    // 结点
    class SmartMarkTreeNode extends UserObjectTreeNode
            implements Comparable<UserObjectTreeNode> {

        private static final long serialVersionUID = -280260425767784968L;

        public SmartMarkTreeNode(Object userObject) {
            super(userObject);
        }

        /**
         * Orders smart-mark nodes by their type's enum ordinal, lower ordinals first; marks of the
         * same type compare equal.
         */
        public int compareTo(UserObjectTreeNode node) {
            SmartMark element1 = (SmartMark) getUserObject();
            SmartMark element2 = (SmartMark) node.getUserObject();

            return element1.getType().ordinal() - element2.getType().ordinal();
        }
    }

    /**
     * Paths are recorded for every node holding a SheetElement or SmartMark; they go stale after
     * any change to the tree until updateSheetElementPathMap runs again.
     */
    private Map<SheetElement, TreePath> sheetElementPathMap = new HashMap<SheetElement, TreePath>();
    private Map<SmartMark, TreePath> smartMarkPathMap = new HashMap<SmartMark, TreePath>();

    private GangingContext gangingContext;
    private WorkspaceContext workspaceContext;
    // 临时通知的标志
    private boolean skipSelectionEvt = false;

    /**
     * Both constructors store the contexts before init because building the actions and
     * registering the listeners use workspaceContext; a null workspaceContext here fails in
     * regListeners.
     */
    public SheetElementLayoutDialog(Dialog owner, GangingContext gangingContext,
            WorkspaceContext workspaceContext) {
        super(owner, R.GANGING_LAYER_STRUCTUR);

        this.gangingContext = gangingContext;
        this.workspaceContext = workspaceContext;

        init();
    }

    public SheetElementLayoutDialog(Frame owner, GangingContext gangingContext,
            WorkspaceContext workspaceContext) {
        super(owner, R.GANGING_LAYER_STRUCTUR);

        this.gangingContext = gangingContext;
        this.workspaceContext = workspaceContext;

        init();
    }

    // 初始化
    private void init() {
        // Order matters: initActions installs its popup on the tree made by initComponents, and
        // the listeners are added once every component they touch exists.
        initComponents();
        initActions();
        regListeners();
    }

    private void initComponents() {
        // Closing disposes the dialog rather than hiding it.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // The placeholder root is hidden by setRootVisible(false); the renderer falls back to
        // toString for it.
        UserObjectTreeNode rootNode =
                new UserObjectTreeNode("SurfaceRootPath");
        model = new DefaultTreeModel(rootNode);
        tree = new JTree(model);

        tree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        tree.setCellRenderer(new SheetElementTreeCellRenderer());
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // Discontiguous selection lets several elements and marks be chosen at once and passed to
        // the workspace together in valueChanged.
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.setOpaque(false);

        // JTree shows the renderer's tooltips only when registered with the ToolTipManager.
        ToolTipManager.sharedInstance().registerComponent(tree);

        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        toolBar = new ViewToolBar(R.COMMON_ELEMENTS);

        // The glue pushes the buttons added after it to the right end of the toolbar.
        toolBar.add(Box.createHorizontalGlue());

        collapseAction = new TreeCollapseAction(tree, false);

        moveUpAction = new MarkLayerMoveUpAction(this, workspaceContext);
        moveDownAction = new MarkLayerMoveDownAction(this, workspaceContext);
        expandAction = new TreeExpandAction(tree, false);

        expandButton = toolBar.add(expandAction);
        collaspButton = toolBar.add(collapseAction);
        // The buttons stay disabled until valueChanged sees a selection.
        enableAction(false);

        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(toolBar, BorderLayout.NORTH);
        contentPane.add(scrollPane, BorderLayout.CENTER);

        setContentPane(contentPane);

        // 靠屏幕右侧放置
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Docks the dialog at the right screen edge: on a screen 1920 wide it lands at x 1670, y
        // 100, sized 250 by 460.
        setBounds(screenSize.width - 250, 100, 250, 460);
    }

    private void initActions() {
        deleteAction = new DeleteSheetElementAction(workspaceContext);
        editSmartMarkAction = new EditSmartMarkAction(gangingContext);

        Action[] actions = {deleteAction, editSmartMarkAction};
        // The same action instances are refreshed by setContextMenuState each time the menu opens.
        popupMenuAction = new OptionMenuAction(actions);
        popupMenuAction.installPopupMenuOnComponent(tree);
    }

    /**
     * Adds another popup menu to the tree alongside the one installed in initActions.
     */
    public void installPopupMenu(PopupMenuAction popupMenuAction) {
        popupMenuAction.installPopupMenuOnComponent(tree);
    }

    /**
     * @param workspaceContext
     *        the workspaceContext to set
     */
    public void setWorkspaceContext(WorkspaceContext workspaceContext) {
        // The tree follows the state changes of the new context instead of the old one.
        if (this.workspaceContext != null) {
            this.workspaceContext.removeStateChangeListener(this);
        }
        this.workspaceContext = workspaceContext;
        if (workspaceContext != null) {
            workspaceContext.addStateChangeListener(this);
        }
    }

    // 环境取得
    protected boolean checkContext() {
        // Callers check this before calling getActiveWorkspace so they never dereference a missing
        // workspace.
        return (workspaceContext != null) && (
                workspaceContext.getActiveWorkspace() != null);
    }

    // 对上下文菜单传播事件
    public void setContextMenuState() {
        // Sends a synthetic ALL_STATE event straight to both popup actions so they recompute their
        // enabled state against the current selection before the menu shows.
        StateChangeEvent event = new StateChangeEvent(this, EventType.ALL_STATE);
        deleteAction.updateState(event);
        editSmartMarkAction.updateState(event);
    }

    // 重建结点路径映射
    private void updateSheetElementPathMap() {
        // Both maps are emptied and refilled from the root, so objects removed from the tree lose
        // their entries.
        sheetElementPathMap.clear();
        smartMarkPathMap.clear();

        UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
        visitAllChildNodes(new TreePath(rootNode), sheetElementPathMap,
                smartMarkPathMap);
    }

    /**
     * Depth-first walk that builds each child's path by extending its parent's, so every stored
     * path runs from the hidden root down to the node; the Sheet node and the root string are not
     * recorded, and if an object appeared twice the later path would win.
     */
    private void visitAllChildNodes(TreePath treePath, Map<SheetElement, TreePath> sheetElementNodeMap,
            Map<SmartMark, TreePath> smartMarkNodeMap) {
        UserObjectTreeNode node = (UserObjectTreeNode) treePath.getLastPathComponent();

        Object object = node.getUserObject();

        if (object instanceof SmartMark) {
            smartMarkNodeMap.put((SmartMark) object, treePath);
        } else if (object instanceof SheetElement) {
            sheetElementNodeMap.put((SheetElement) object, treePath);
        }

        if (node.getChildCount() >= 0) {
            Enumeration<?> childEnum = node.children();

            while (childEnum.hasMoreElements()) {
                TreeNode childNode = (TreeNode) childEnum.nextElement();
                TreePath path = treePath.pathByAddingChild(childNode);

                visitAllChildNodes(path, sheetElementNodeMap, smartMarkNodeMap);
            }

            return;
        }
    }

    // 清除标记树
    private void clearTree() {
        // Removes every node under the root and reloads the model so the JTree drops its rows; the
        // path maps are not touched here.
        UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();
        rootNode.removeAllChildren();
        model.reload();

    }

    // 重置选择
    private void resetSelect() {

        // Set first so the setSelectionPaths call below, which fires valueChanged, is not copied
        // back into the workspace.
        skipSelectionEvt = true;

        WorkSpacePane workspace =
                workspaceContext.getActiveWorkspace();
        SelectionModel selectionModel = workspace.getSelectionModel();

        // With nothing selected in the workspace the tree selection is left as it is and the flag
        // is reset before returning.
        if (selectionModel.isSelectionEmpty()) {
            skipSelectionEvt = false;
            return;
        }

        List<SmartMark> selectionSmkList = selectionModel.getSelectedSmartMarkList();
        List<SheetElement> selectionList = selectionModel.getSelectedSheetElementList();
        // Smart-mark paths come first, then element paths; objects with no node, such as disabled
        // elements, elements from smart marks, excluded mark types or children of crop marks, are
        // skipped.
        List<TreePath> treePathList = new ArrayList<>(selectionSmkList.size() + selectionList.size());

        for (SmartMark smartMark : selectionSmkList) {
            TreePath treePath = smartMarkPathMap.get(smartMark);

            if (treePath != null) {
                treePathList.add(treePath);
            }
        }

        for (SheetElement element : selectionList) {
            TreePath treePath = sheetElementPathMap.get(element);

            if (treePath != null) {
                treePathList.add(treePath);
            }
        }

        // Replaces the whole tree selection at once; an empty array clears it.
        tree.setSelectionPaths(treePathList.toArray(new TreePath[treePathList.size()]));

        skipSelectionEvt = false;
    }

    
    /**
     * Returns the workspace's selected elements, not the tree's, and needs an active workspace.
     */
    public List<SheetElement> selectedElement()
    {
    	 WorkSpacePane workspace =
                 workspaceContext.getActiveWorkspace();
         SelectionModel selectionModel = workspace.getSelectionModel();
         List<SheetElement> selectionList = selectionModel.getSelectedSheetElementList();
         
         return selectionList;
    }
    
    public UserObjectTreeNode selectedNode()
    {
    	   // getSelectionPath returns null when nothing is selected, so callers need a selection
    	   // first.
    	   return (UserObjectTreeNode) tree.getSelectionPath().getLastPathComponent();

    }
    
    public TreePath[] selectedPaths()
    {
        // JTree returns null, not an empty array, when nothing is selected.
        return tree.getSelectionPaths();
    }
    /**
     * Marks of these three types never get a node in the tree; stateChanged filters with this
     * while rebuilding.
     */
    private boolean isOldSmartMark(SmartMark smartMark) {
        SmartMarkType type = smartMark.getType();

        if ((type == SmartMarkType.GuideLineSmartMark) || (
                type == SmartMarkType.PunchSmartMark) || (
                smartMark.getType() == SmartMarkType.CentralSmartMark)) {
            return true;
        }

        return false;
    }

    public void stateChanged(StateChangeEvent e) {
        // A hidden dialog ignores every event, so after being shown it reflects the last event it
        // handled until the next one arrives.
        if (!isVisible()) {
            return;
        }

        // 环境判断
        if (!checkContext()) {
            clearTree();
            return;
        }

        EventType eventType = e.getEventType();
        // These three event types rebuild the whole tree from the active sheet.
        if ((eventType == EventType.ALL_STATE) || (
                eventType == EventType.SHEET_STRUCTURE_CHANGE) || (
                eventType == EventType.UNDO_REDO)) {

            // 清除标记树
            clearTree();

            WorkSpacePane workspace =
                    workspaceContext.getActiveWorkspace();
            Sheet sheet = workspace.getSheet();

            UserObjectTreeNode rootNode = (UserObjectTreeNode) model.getRoot();

            UserObjectTreeNode sheetNode = new UserObjectTreeNode(sheet);

            // Walks the marks from last to first, so the sheet's last smart mark is the first
            // child; all marks come before the element subtree.
            for (int i = sheet.getSmartMarks().size() - 1; i >= 0; i--) {
                if (!isOldSmartMark(sheet.getSmartMarks().get(i))) {
                    sheetNode.add(
                            new SmartMarkTreeNode(sheet.getSmartMarks().get(i)));
                }
            }

            // Null when the root element is disabled or comes from a smart mark, and then the
            // sheet node holds only marks.
            UserObjectTreeNode newChild = createSheetElementTreeNode(sheet.getRootSheetElement());

            if (newChild != null) {
                sheetNode.add(newChild);
            }

            rootNode.add(sheetNode);

            // The maps must be rebuilt before updateStructureState and resetSelect look up paths
            // in them.
            updateSheetElementPathMap();

            model.reload();

            // Every node is expanded after each rebuild, so previous collapse states are lost.
            expandAll(tree, new TreePath(rootNode), true);

            // A structure event also rebuilds each parent element's subtree in place after the
            // full rebuild.
            if (eventType == EventType.SHEET_STRUCTURE_CHANGE) {
                SheetStructureChangeEvent structureChangeEvt = (SheetStructureChangeEvent) e;
                Set<SheetElement> set = structureChangeEvt.getParentElementSet();
                updateStructureState(set);
            }

            // While valueChanged or the double-click handler is pushing changes to the workspace,
            // the tree selection it started from is kept instead of being reset.
            if (!skipSelectionEvt) {
                resetSelect();
            }
        } else if (!skipSelectionEvt && (
                e.getEventType() == EventType.SELECTION_CHANGE)) {
            resetSelect();
        } else if (eventType == EventType.SHEET_ELEMENT_CHANGE) {
            // Only changes the display of existing nodes: nodeChanged makes the tree re-render
            // each parent element's label and icon, with no structure change and no map update.
            DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
            SheetElementChangeEvent evt = (SheetElementChangeEvent) e;
            for (SheetElement element : evt.getParentElementSet()) {
                TreePath treePath = sheetElementPathMap.get(element);

                if (treePath != null) {
                    TreeNode node = (TreeNode) treePath.getLastPathComponent();
                    model.nodeChanged(node);
                }
            }
        }
    }

    // 更新文件结构树
    private void updateStructureState(Set<SheetElement> parentElementSet) {
        // Each parent element's subtree is replaced in turn; updateSheetElementTree rebuilds the
        // maps itself, so later lookups find the new nodes.
        Iterator<SheetElement> iter = parentElementSet.iterator();

        while (iter.hasNext()) {
            SheetElement element = iter.next();
            updateSheetElementTree(element);
        }
    }

    /**
     * Public entry for outside callers to refresh the subtrees of the given parent elements.
     */
    public void updateTreeStructure(Set<SheetElement> parentElementSet)
    {
    	updateStructureState(parentElementSet);
    }
    // 创建要素结点
    private UserObjectTreeNode createSheetElementTreeNode(final SheetElement element) {
        // Each visited element gets a node that is attached to its parent's node only if that node
        // is already in the map, and always at index 0, so the last child visited ends up first; a
        // filtered element's descendants find no parent node and are left out.
        final Map<SheetElement, UserObjectTreeNode> elementNodeMap = new HashMap<SheetElement, UserObjectTreeNode>();

        element.reverseVisit(new SheetElementVisitor() {
            @ImplementsInterface
            public boolean visitSheetElement(SheetElement sheetElement) {
                // Disabled elements and elements made by smart marks get no node.
                if (sheetElement.isEnabled() && !sheetElement.isFromSmartMark()) {
                    UserObjectTreeNode node = new SheetElementTreeNode(
                            sheetElement);
                    elementNodeMap.put(sheetElement, node);

                    if (sheetElement.getParent() != null) {
                        UserObjectTreeNode parentNode =
                                elementNodeMap.get(sheetElement.getParent());

                        if (parentNode != null) {
                            parentNode.insert(node, 0);
                        }
                    }
                }

                return true;
            }

            @ImplementsInterface
            public VisitControl startSheetElement(SheetElement sheetElement) {
                // Crop marks show as leaves because their children are never visited.
                if (sheetElement instanceof CropMark) {
                    return VisitControl.SKIP_CHILDREN;
                }

                return VisitControl.CONTINUE;
            }

            @ImplementsInterface
            public void endSheetElement(SheetElement sheetElement) {
            }
        });

        // Null when the element itself was filtered out; the map is cleared since only this one
        // node is returned.
        UserObjectTreeNode newChild = elementNodeMap.get(element);

        elementNodeMap.clear();

        return newChild;
    }

    // 更新要素树
    private UserObjectTreeNode updateSheetElementTree(SheetElement element) {
        // Swaps one element's subtree for a freshly built one at the same index under the same
        // parent, keeping its expansion; returns that parent, or null when the element has no node
        // or no parent node.
        UserObjectTreeNode parentNode = null;

        TreePath treePath = sheetElementPathMap.get(element);
        if (treePath != null) {
            UserObjectTreeNode sheetElementNode = (UserObjectTreeNode) treePath.getLastPathComponent();

            if ((sheetElementNode != null) && (
                    sheetElementNode.getParent() != null)) {
                // Read before removal, since removing the node drops its expansion state.
                boolean expanded = tree.isExpanded(sheetElementPathMap.get(element));

                parentNode = (UserObjectTreeNode) sheetElementNode.getParent();
                int index = model.getIndexOfChild(parentNode,
                        sheetElementNode);

                // 清除对应的要素结点
                model.removeNodeFromParent(sheetElementNode);

                // 生成新的结点
                UserObjectTreeNode newNode = createSheetElementTreeNode(element);
                // Reusing the old index keeps the element's position among its siblings unless a
                // Paper parent re-sorts them on insert.
                model.insertNodeInto(newNode, parentNode, index);
                updateSheetElementPathMap();

                // 是新数据在树型结构中生效
                model.reload(parentNode);
                updateSheetElementPathMap();

                // Looks the path up in the rebuilt map so it refers to the new node, not the
                // removed one.
                if (expanded) {
                    tree.expandPath(sheetElementPathMap.get(element));
                }
            }
        }

        return parentNode;
    }

    // 展开版面结点
    private void expandSurfaceNode(UserObjectTreeNode surfaceNode) {
        // Expands the whole subtree under the given node, then updateUI makes the tree refresh its
        // look.
        TreePath surfacePath = new TreePath(surfaceNode.getPath());

        // 展开父结点
        expandAll(tree, surfacePath, true);

        tree.updateUI();
    }

    /**
     * Expands all nodes in a JTree.
     * 
     * @param tree
     *        The JTree to expand.
     * @param parent
     *        This JTree is searched for expandable descendants of this
     *        TreePath.
     * @param expand
     *        Whether to expand or collapse the nodes.
     */
    private static final void expandAll(JTree tree, TreePath parent,
            boolean expand) {
        // Delegates to TreeUtil; expand false collapses instead.
        TreeUtil.expandAll(tree, parent, expand);
    }

    /**
     * Copies the tree selection into the workspace while the flag keeps the SELECTION_CHANGE event
     * this causes from calling resetSelect.
     */
    public void valueChanged(TreeSelectionEvent e) {
        if (!skipSelectionEvt && checkContext()) {
            // When the tree selection is cleared, only the buttons are disabled and the workspace
            // selection stays as it was.
            boolean hasSelection = tree.getSelectionCount() > 0;
            enableAction(hasSelection);

            if (!hasSelection) {
                return;
            }

            skipSelectionEvt = true;

            List<SheetElement> sheetElements = new ArrayList<SheetElement>();
            List<SmartMark> smartMarks = new ArrayList<SmartMark>();

            // The Sheet node's user object is neither type, so selecting it adds nothing.
            for (TreePath path : tree.getSelectionPaths()) {
                UserObjectTreeNode userNode = (UserObjectTreeNode) path.getLastPathComponent();

                if (userNode.getUserObject() instanceof SheetElement) {
                    sheetElements.add((SheetElement) userNode.getUserObject());
                } else if (userNode.getUserObject() instanceof SmartMark) {
                    smartMarks.add((SmartMark) userNode.getUserObject());
                }
            }

            WorkSpacePane workspace =
                    workspaceContext.getActiveWorkspace();
            SelectionModel selectionModel = workspace.getSelectionModel();
            // The element list is always set, even when empty; smart marks are set through the
            // sheet overload only when there are any.
            selectionModel.setSelectedElements(sheetElements);

            if (!smartMarks.isEmpty()) {
                selectionModel.setSelectedElements(workspace.getSheet(),
                        smartMarks);
            }

            workspace.repaintBothSides();
            skipSelectionEvt = false;
        }
    }

    // 注册监听
    private void regListeners() {
        tree.addTreeSelectionListener(this);
        workspaceContext.addStateChangeListener(this);

        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Acts only on a left double-click, and not while a selection sync is running.
                if (UIUtil.isDblclickLeftMouseButton(e) && !skipSelectionEvt && checkContext()) {
                    skipSelectionEvt = true;

                    WorkSpacePane workspace =
                            workspaceContext.getActiveWorkspace();
                    // Uses the node under the pointer, not the selection; only smart-mark nodes
                    // open the editor, but the workspace is repainted either way.
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());

                    if (path != null) {
                        UserObjectTreeNode userNode =
                                (UserObjectTreeNode) path.getLastPathComponent();

                        if (userNode.getUserObject() instanceof SmartMark) {
                            SmartMark smartMark =
                                    (SmartMark) userNode.getUserObject();
                            EditSmartMarkAction.editSmartMark(gangingContext, workspace, smartMark);
                        }
                    }

                    workspace.repaintBothSides();

                    skipSelectionEvt = false;
                }
            }
        });
    }

    /**
     * Only the expand and collapse buttons change; the popup actions set their own state.
     */
    private void enableAction(boolean b) {
        expandButton.setEnabled(b);
        collaspButton.setEnabled(b);
    }

    /**
     * 标记图层显示列表
     * 
     */
    class SheetElementTreeCellRenderer extends DefaultTreeCellRenderer {
        private static final long serialVersionUID =
                -1854184288087467945L;

        /**
         * One icon wrapper, drawn at two-thirds size, is reused for every cell, so its wrapped
         * icon is reset per cell when needed.
         */
        private ScaledIcon markScaledIcon = new ScaledIcon(null,
                0.666666667f);
        private Icon markIcon;
        private String name;
        private String tipText;

        public SheetElementTreeCellRenderer() {
            // 设定画面品质
            markScaledIcon.addRenderingHint(
                    RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        }

        public Component getTreeCellRendererComponent(JTree tree,
                Object value, boolean sel, boolean expanded, boolean leaf,
                int row, boolean hasFocus) {
            // Label, tooltip and icon are instance fields reused by every cell, so they are reset
            // at the start of each call.
            UserObjectTreeNode node = (UserObjectTreeNode) value;
            Object nodeObject = node.getUserObject();

            name = value.toString();
            tipText = name;
            markIcon = null;

            if (nodeObject instanceof Sheet) {
                Sheet sheet = (Sheet) nodeObject;
                name = sheet.getName();
                markIcon = SheetElementIcons.SHEET_ICON16;
            } else if (nodeObject instanceof SheetElement) {
                SheetElement sheetElement = (SheetElement) nodeObject;

                StringBuilder builder = new StringBuilder();
                // A page label is its type name plus page numbers, e.g. front page 3 and back page
                // 4 give "(3-4)", or "(3)" when single-sided; the work style is read from the
                // active workspace's sheet.
                if (sheetElement instanceof Page) {
                    builder.append(sheetElement.getTypeDisplayName());
                    Page page = (Page) sheetElement;
                    builder.append(" (");
                    builder.append(page.getFrontPageContent()
                            .getPageNo());

                    WorkStyle workStyle =
                            workspaceContext.getActiveWorkspace()
                                    .getSheet()
                                    .getWorkStyle();
                    if (workStyle != WorkStyle.SINGLE_SIDED) {
                        builder.append("-");
                        builder.append(page.getBackPageContent()
                                .getPageNo());
                    }
                    builder.append(")");
                } else if (sheetElement instanceof SignatureMark) {
                    builder.append(sheetElement.getName());
                } else {
                    builder.append(
                            sheetElement.getTypeDisplayName());
                }
                name = builder.toString();

                // A ready 16-pixel icon is preferred; otherwise the element's type icon is shown
                // scaled down.
                markIcon =
                        SheetElementIcons.getSharedInstance()
                                .getSheetElementIcon16(
                                        sheetElement);
                if (markIcon == null) {
                    markScaledIcon.setIcon(sheetElement.getTypeIcon());
                }
                tipText = name;
            } else if (nodeObject instanceof SmartMark) {
                SmartMark smartMark = (SmartMark) nodeObject;
                name = smartMark.getName();
                tipText =
                        smartMark.getType().getName() + ": " + smartMark.getName();
                markScaledIcon.setIcon(
                        smartMark.getType().getImageIcon());
            }

            // The computed name is passed as the value so the label shows it instead of the node's
            // toString.
            super.getTreeCellRendererComponent(tree, name, sel,
                    expanded, leaf, row, hasFocus);

            if (markIcon != null) {
                setIcon(markIcon);
            } else {
                setIcon(markScaledIcon);
            }

            setToolTipText(tipText);

            // Transparent so the non-opaque tree's background shows behind the cells.
            setOpaque(false);

            return this;
        }

        public void paint(Graphics g) {
            // Unselected cells skip DefaultTreeCellRenderer's paint, which fills the background
            // and draws focus, and only paint the label's text and icon.
            if (selected) {
                super.paint(g);
            } else {
                super.paintComponent(g);
            }
        }
    }

    /**
     * 显示弹出菜单.
     */
    class OptionMenuAction extends OptionPopupMenuAction {

        private static final long serialVersionUID = -735393225143726645L;

        /**
         * Wraps the delete and edit-smart-mark actions shown in the tree's context menu.
         */
        public OptionMenuAction(Action... actions) {
            super(actions);
        }

        /*
         * (non-Javadoc)
         * @see
         * com.galvovex.ganging.view.actions.OptionPopupMenuAction#prePopup
         * (java.awt.event.ActionEvent)
         */
        @Override
        protected boolean prePopup(ActionEvent e) {
            // Refreshes both actions' enabled state just before the menu shows from an action
            // event.
            setContextMenuState();
            return true;
        }

        /*
         * (non-Javadoc)
         * @see
         * com.galvovex.ganging.view.actions.OptionPopupMenuAction#prePopup
         * (java.awt.event.MouseEvent)
         */
        @Override
        protected boolean prePopup(MouseEvent e) {
            // Same refresh when the menu is opened with the mouse.
            setContextMenuState();
            return true;
        }
    }

}
