/*
 * Swing `JTree` helpers built on `TreeModel` and `TreePath`: saving and restoring expansion,
 * walking paths with a visitor, selecting by a path or by a `TreeNode`, and expanding or
 * collapsing rows and subtrees. `getExpansionState` keeps only the deepest expanded paths, and
 * `restoreExpanstionState` expands each one; because `expandPath` also makes a path's ancestors
 * viewable, this brings back the whole expansion. `visitTreePaths` walks depth-first and asks the
 * visitor, before each path, whether to visit it and its children. `setSelectedTreePath` replaces
 * each element of a caller's path with the matching model node through `findChild`.
 */
package com.galvovex.common.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TreeUtil
{
    public static final TreePath[] getExpansionState(JTree tree)
    {
        ArrayList<TreePath> expPathList = new ArrayList<TreePath>();
        TreeModel treeModel = tree.getModel();
        // The walk always starts at the model root, whatever part of the tree is visible.
        TreePath path = new TreePath(treeModel.getRoot());

        getExpansionState(tree, path, expPathList);

        // Copies the list into an array of exactly its size.
        return (TreePath[]) expPathList.toArray((TreePath[]) new TreePath[expPathList.size()]);
    }

    /**
     * A path is recorded only when none of its children is expanded. For example, with root/A,
     * root/A/B and root/C expanded, the result is root/A/B and root/C, because root and A each
     * have an expanded child.
     */
    private static final void getExpansionState(JTree tree, TreePath path,
            ArrayList<TreePath> expPathList)
    {
        TreeModel treeModel = tree.getModel();
        Object node = path.getLastPathComponent();
        // Set as soon as any child of this path is expanded; it decides whether this path itself
        // is recorded.
        boolean f = false; // 标识当前路径的孩子结点是否已展开

        int childCount = treeModel.getChildCount(node);
        for (int i = 0; i < childCount; i++)
        {
            Object child = treeModel.getChild(node, i);
            TreePath p = path.pathByAddingChild(child);

            if (tree.isExpanded(p))
            {
                f = true;
                // Recurses only into expanded children, so collapsed subtrees are never scanned.
                getExpansionState(tree, p, expPathList);
            }
        }

        // 如果当前路径的孩子结点未展开, 才加入当前路径
        if (!f)
        {
            expPathList.add(path);
        }
    }

    public static final void restoreExpanstionState(JTree tree, TreePath[] expState)
    {
        for (TreePath path: expState)
        {
            // Array order does not matter here, since each expansion also opens that path's
            // ancestors.
            tree.expandPath(path);
        }
    }

    /**
     * 递归访问treePath及其所有孩子节点。<code>startTreePath()</code>返回的
     * <code>VisitControl</code>决定是否访问treePath节点本身(<code>isVisitSelf()</code>)
     * 以及是否访问其孩子节点(<code>isVisitChildren()</code>).<br>
     * 若<code>visitTreePath()</code>返回<code>false</code>, 则接下来停止访问; 
     * 否则继续访问. <br>
     * @return 若visitTreePath中返回了<code>false</code>, 则表明不想继续访问了, 这里返回<code>false</code>, 
     * 否则继续访问节点的孩子节点,最终返回<code>true</code>.
     */
    public static final boolean visitTreePaths(TreeModel model, TreePath treePath, 
            TreePathVisitor visitor)
    {
        // Called first for each path; the returned control decides whether the path itself and its
        // children are visited.
        TreePathVisitor.VisitControl visitControl = visitor.startTreePath(treePath);

        if (visitControl.isVisitSelf())
        {
            boolean ret = visitor.visitTreePath(treePath);
            if (!ret)
            {
                // An abort returns straight up through every caller, and `endTreePath` is skipped
                // for this path and all its ancestors.
                return false; // 中止访问, 退出
            }
        }

        if (visitControl.isVisitChildren())
        {
            Object node = treePath.getLastPathComponent();
            int childCount = model.getChildCount(node);

            if (childCount > 0)
            {
                for (int i = 0; i < childCount; i++)
                {
                    TreePath childPath = treePath.pathByAddingChild(model.getChild(node, i));
                    // Children are visited in model order, each after its parent and depth-first.
                    boolean ret = visitTreePaths(model, childPath, visitor);
                    if (!ret)
                    {
                        return false; // 中止访问, 退出
                    }
                }
            }
        }

        // Reached only when no visit below this path aborted, so the visitor sees end events after
        // the path's children.
        visitor.endTreePath(treePath);

        return true;
    }

    /**
     * 设置<code>JTree</code>组件的选中项<br>
     * <p>
     * 
     * 按给定路径逐级在树模型中查找对应的节点, 用树模型中的实际节点组成路径后再设置为选中项。
     *
     * @param tree           要设置选中项的JTree对象
     * @param path           要设置的选中项
     * @param nodeComparator 自定义的比较器, 若为null, 则使用对象的equals()方法进行比较.
     * @return 找到对应节点并已设置选中项则返回<code>true</code>, 否则返回<code>false</code>
     *
     */
    public static final boolean setSelectedTreePath(JTree tree, TreePath path,
            Comparator<Object> nodeComparator)
    {
        TreeModel model = tree.getModel();
        // Element 0 of the given path must correspond to the model root.
        Object[] pathArray = path.getPath();
        Object[] realPathArray = new Object[pathArray.length];

        // With no comparator, `equals` decides the match; with one, a result of 0 does, and the
        // model node is always the first argument.
        if ((nodeComparator == null && !model.getRoot().equals(pathArray[0])) || 
                (nodeComparator != null && nodeComparator.compare(model.getRoot(), pathArray[0]) != 0))
        {
            return false;
        }

        // The new path is built from the model's own node objects, so the selection refers to
        // model instances rather than the caller's possibly distinct but matching objects.
        realPathArray[0] = model.getRoot();
        Object parent = model.getRoot();

        for (int i = 1; i < realPathArray.length; i++)
        {
            Object child = findChild(model, parent, pathArray[i], nodeComparator);

            // A missing level ends the search and leaves the current selection unchanged.
            if (child == null)
                return false;

            realPathArray[i] = child;
            parent = child;
        }

        tree.setSelectionPath(new TreePath(realPathArray));
        return true;
    }

    /**
     * 查找给定节点的指定孩子节点
     */
    private static final Object findChild(TreeModel model, 
            Object parentNode, Object childNode, Comparator<Object> nodeComparator)
    {
        // Scans the children in order, so when several match, the first one wins; no match gives
        // null.
        int n = model.getChildCount(parentNode);

        for (int i = 0; i < n; i++)
        {
            Object child = model.getChild(parentNode, i);

            if ((nodeComparator == null && child.equals(childNode)) || 
                    (nodeComparator != null && nodeComparator.compare(child, childNode) == 0))
            {
                return child;
            }
        }

        return null;
    }

    /**
     * 设置 <code>JTree</code>当前选项的节点
     * 
     * @param tree      指定的<code>JTree</code>
     * @param treeNode  指定要选择的节点
     */
    public static final void selectTreeNode(JTree tree, TreeNode treeNode)
    {
        // Counts the node plus every ancestor; for example, a node under one intermediate parent
        // below the root gives n = 3.
        int n = 1;
        TreeNode node = treeNode;

        while (node.getParent() != null)
        {
            n++;
            node = node.getParent();
        }

        TreeNode[] nodes = new TreeNode[n];

        do
        {
            // Fills the array from the end, so `nodes[0]` is the root and the last element is the
            // given node.
            nodes[--n] = treeNode;
            treeNode = treeNode.getParent();
        }
        while (treeNode != null);

        TreePath path = new TreePath(nodes);
        tree.setSelectionPath(path);
    }

    public static final void collapseAll(JTree tree)
    {
        // Iterates from the last row upward, because collapsing row i removes only rows below it,
        // and the loop has already handled those.
        for (int i = tree.getRowCount() - 1; i >= 0; i--)
        {
            tree.collapseRow(i);
        }
    }

    public static final void expandAll(JTree tree)
    {
        // The row count is read once at the start; expanding row i inserts its children after i,
        // so the indices of rows above it, which are still to be visited, do not shift.
        for (int i = tree.getRowCount() - 1; i >= 0; i--)
        {
            tree.expandRow(i);
        }
    }

    /**
     * Recurses through `TreeNode` children before handling the node itself, so a collapse closes
     * the deepest paths first and the given path last. Expanding a leaf path has no effect in
     * `JTree`.
     */
    public static final void expandAll(JTree tree, TreePath parent, boolean expand)
    {
        // 如果结点有孩子，对所有孩子进行递归调用
        if (parent.getLastPathComponent() instanceof TreeNode)
        {
            TreeNode node = (TreeNode) parent.getLastPathComponent();

            if (node.getChildCount() >= 0)
            {
                for (Enumeration<?> e = node.children(); e.hasMoreElements();)
                {
                    TreeNode n = (TreeNode) e.nextElement();
                    TreePath path = parent.pathByAddingChild(n);
                    expandAll(tree, path, expand);
                }
            }
        }

        // 处理当前结点
        if (expand)
        {
            tree.expandPath(parent);
        }
        else
        {
            tree.collapsePath(parent);
        }
    }
}
