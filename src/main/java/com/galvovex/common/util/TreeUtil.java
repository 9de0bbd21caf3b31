/*
 * Helpers for Swing trees that save and restore which nodes are expanded, walk tree paths with a
 * visitor, select paths or nodes, and expand or collapse rows and subtrees. getExpansionState
 * records only the deepest expanded paths, and restoreExpanstionState relies on JTree.expandPath
 * also opening each ancestor to rebuild the rest. setSelectedTreePath and findChild rebuild a path
 * from the model's own node objects before selecting it.
 */
package com.galvovex.common.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class TreeUtil {
	/**
	 * @param tree
	 *            要使用的树。
	 * @return 当前树的展开状态。
	 */
	public static final TreePath[] getExpansionState(final JTree tree) {
		final ArrayList<TreePath> expPathList = new ArrayList<TreePath>();
		final TreeModel treeModel = tree.getModel();
		final TreePath path = new TreePath(treeModel.getRoot());
		getExpansionState(tree, path, expPathList);
		return expPathList.toArray(new TreePath[expPathList
				.size()]);
	}

	/**
	 * A path is added only when none of its children is expanded. With root expanded and only
	 * child A expanded under it, the list is just root/A, and root alone is added when nothing
	 * below it is open.
	 */
	private static final void getExpansionState(final JTree tree,
			final TreePath path, final ArrayList<TreePath> expPathList) {
		final TreeModel treeModel = tree.getModel();
		final Object node = path.getLastPathComponent();
		boolean expanded = false;
		for (int i = 0, childCount = treeModel.getChildCount(node); i < childCount; i++) {
			final Object child = treeModel.getChild(node, i);
			final TreePath p = path.pathByAddingChild(child);
			if (tree.isExpanded(p)) {
				expanded = true;
				getExpansionState(tree, p, expPathList);
			}
		}
		if (!expanded) {
			expPathList.add(path);
		}
	}

	/**
	 * @param tree
	 *            要使用的树。
	 * @param expState
	 *            当前树的展开状态。
	 */
	public static final void restoreExpanstionState(final JTree tree,
			final TreePath[] expState) {
		// JTree.expandPath also expands every ancestor of the path, so the deepest paths from
		// getExpansionState are enough to restore the whole state.
		for (final TreePath path : expState) {
			tree.expandPath(path);
		}
	}

	/**
	 * 对指定的树的路径进行访问。
	 *
	 * @param model
	 *            树模型。
	 * @param treePath
	 *            要开始遍历的树的路径。
	 * @param visitor
	 *            访问对象。
	 * @return 如果在访问结束（不是用break退出）时返回true，否则返回false。
	 */
	public static final boolean visitTreePaths(final TreeModel model,
			final TreePath treePath, final TreePathVisitor visitor) {
		// The visitor decides per path whether to visit the path itself and whether to descend. A
		// false result from visitTreePath ends the whole walk at once, and endTreePath is then not
		// called for that path or any of its ancestors.
		final TreePathVisitor.VisitControl visitControl = visitor
				.startTreePath(treePath);
		if (visitControl.isVisitSelf()) {
			final boolean ret = visitor.visitTreePath(treePath);
			if (!ret) {
				return false;
			}
		}
		if (visitControl.isVisitChildren()) {
			final Object node = treePath.getLastPathComponent();
			final int childCount = model.getChildCount(node);
			if (childCount > 0) {
				for (int i = 0; i < childCount; i++) {
					final TreePath childPath = treePath.pathByAddingChild(model
							.getChild(node, i));
					final boolean ret = visitTreePaths(model, childPath,
							visitor);
					if (!ret) {
						return false;
					}
				}
			}
		}
		// Called only after all children were walked, so each path gets its end call after its
		// whole subtree.
		visitor.endTreePath(treePath);
		return true;
	}

	/**
	 * 设置选择树的路径。
	 *
	 * @param tree
	 *            被设置选择状态的树。
	 * @param path
	 *            将被选择的路径。
	 * @param nodeComparator
	 *            比较节点是否相等的比较器，如果为null，则使用节点的equals()方法进行比较。
	 * @return 设置选择树的路径是否成功。
	 */
	public static final boolean setSelectedTreePath(final JTree tree,
			final TreePath path, final Comparator<Object> nodeComparator) {
		final TreeModel model = tree.getModel();
		// Each element of the given path is matched, level by level, to a node in the model, and
		// the model's own objects are what get selected. If the root or any level has no match,
		// false is returned and the selection is left unchanged.
		final Object[] pathArray = path.getPath();
		final Object[] realPathArray = new Object[pathArray.length];
		if ((nodeComparator == null && !model.getRoot().equals(pathArray[0]))
				|| (nodeComparator != null && nodeComparator.compare(model
						.getRoot(), pathArray[0]) != 0)) {
			return false;
		}
		realPathArray[0] = model.getRoot();
		Object parent = model.getRoot();
		for (int i = 1; i < realPathArray.length; i++) {
			final Object child = findChild(model, parent, pathArray[i],
					nodeComparator);
			if (child == null) {
				return false;
			}
			realPathArray[i] = child;
			parent = child;
		}
		tree.setSelectionPath(new TreePath(realPathArray));
		return true;
	}

	private static final Object findChild(final TreeModel model,
			final Object parentNode, final Object childNode,
			final Comparator<Object> nodeComparator) {
		// Children are checked in index order, and the first match wins when several children
		// compare equal; null means no child matched.
		for (int i = 0, n = model.getChildCount(parentNode); i < n; i++) {
			final Object child = model.getChild(parentNode, i);
			if ((nodeComparator == null && child.equals(childNode))
					|| (nodeComparator != null && nodeComparator.compare(child,
							childNode) == 0)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * 选择树节点。该方法将选择从根节点到指定树节点（节点为 treeNode）的路径。
	 *
	 * @param tree
	 *            树组件。
	 * @param treeNode
	 *            将选择的树节点。
	 */
	public static final void selectTreeNode(final JTree tree,
			TreeNode treeNode) {
		int n = 1;
		// Counts the nodes from treeNode up to the root; for root, A and B, with treeNode being B,
		// n ends at 3.
		for (TreeNode node = treeNode; node.getParent() != null; node = node
				.getParent()) {
			n++;
		}
		final TreeNode[] nodes = new TreeNode[n];
		// Fills the array from its end, so for root, A and B it holds B at index 2, A at 1 and
		// root at 0.
		do {
			n--;
			nodes[n] = treeNode;
			treeNode = treeNode.getParent();
		} while (treeNode != null);
		final TreePath path = new TreePath(nodes);
		tree.setSelectionPath(path);
	}

	/**
	 * 折叠指定的树。
	 *
	 * @param tree
	 *            要使用的树。
	 */
	public static final void collapseAll(final JTree tree) {
		// Rows are taken from the last to the first, because collapsing a row only moves the rows
		// below it, so the indices still to be visited stay valid.
		for (int i = tree.getRowCount() - 1; i >= 0; i--) {
			tree.collapseRow(i);
		}
	}

	/**
	 * 展开指定的树。
	 *
	 * @param tree
	 *            要使用的树。
	 */
	public static final void expandAll(final JTree tree) {
		// Walking forwards with the row count read on every pass, so rows revealed by expanding a
		// row are visited and expanded as well, opening the whole tree.
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
	}

	public static final void expandAll(final JTree tree,
			final TreePath parent, final boolean expand) {
		// 只对当前节点考虑其是否为树节点，其include children并重载该函数。
		// 不对初始节点进行合理性判断
		if (parent.getLastPathComponent() instanceof TreeNode) {
			// Only TreeNode components are walked into. Children are handled before their parent,
			// so when collapsing, the whole subtree ends up closed rather than only the top level.
			final TreeNode node = (TreeNode) parent.getLastPathComponent();
			if (node.getChildCount() >= 0)
				for (final Enumeration e = node.children(); e.hasMoreElements();) {
					final TreeNode n = (TreeNode) e.nextElement();
					final TreePath path = parent.pathByAddingChild(n);
					expandAll(tree, path, expand);
				}
		}
		// 展开
		if (expand) {
			tree.expandPath(parent);
		}
		// 折叠
		else {
			tree.collapsePath(parent);
		}
	}

	/**
	 * Its body is the same as the expandAll overload above, recursing into itself, so whether it
	 * expands or collapses depends only on the expand argument.
	 */
	public static final void collapseAll(final JTree tree,
			final TreePath parent, final boolean expand) {
		// 只对当前节点考虑其是否为树节点，其include children并重载该函数。
		// 不对初始节点进行合理性判断
		if (parent.getLastPathComponent() instanceof TreeNode) {
			final TreeNode node = (TreeNode) parent.getLastPathComponent();
			if (node.getChildCount() >= 0)
				for (final Enumeration e = node.children(); e.hasMoreElements();) {
					final TreeNode n = (TreeNode) e.nextElement();
					final TreePath path = parent.pathByAddingChild(n);
					collapseAll(tree, path, expand);
				}
		}
		// 展开
		if (expand) {
			tree.expandPath(parent);
		}
		// 折叠
		else {
			tree.collapsePath(parent);
		}
	}
}
