/*
 * Swing tree of nodes that draws each node with its display name and class icon and converts the
 * selection into nodes. refresh reloads the model and then rebuilds the old selection by matching
 * names level by level against the reloaded children. This lets the selection survive when the
 * nodes are new objects with the same names. setSelectedNode relies on NodeTreeModel.getTreePath,
 * which matches names in the same way.
 */
package com.galvovex.ganging.node.ui;

import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.NodeIcons;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * 显示模板、套印图示结点结构的树
 */
public class NodeStructureTree extends JTree
{
	private static final long serialVersionUID = 1L;

	public NodeStructureTree(TreeModel model)
	{
		super(model);
		setShowsRootHandles(true);
		setCellRenderer(new NodeTreeCellRenderer());
	}

	public AbstractNode getRootNode()
	{
		Object root = getModel().getRoot();
		return root instanceof AbstractNode ? (AbstractNode) root : null;
	}

	public AbstractNode getSelectedNode()
	{
		Object obj = getLastSelectedPathComponent();
		return obj instanceof AbstractNode ? (AbstractNode) obj : null;
	}

	public AbstractNode[] getSelectedNodes()
	{
		TreePath[] paths = getSelectionPaths();
		if (paths == null)
		{
			return new AbstractNode[0];
		}
		AbstractNode[] nodes = new AbstractNode[paths.length];
		for (int i = 0; i < paths.length; i++)
		{
			// Assumes every selected path ends in an AbstractNode; any other object throws a
			// ClassCastException.
			nodes[i] = (AbstractNode) paths[i].getLastPathComponent();
		}
		return nodes;
	}

	public void setSelectedNode(AbstractNode node)
	{
		// A null node, or a model that is not a NodeTreeModel, clears the selection. A node with
		// no path leaves the selection unchanged.
		if (node == null || !(getModel() instanceof NodeTreeModel))
		{
			clearSelection();
			return;
		}
		TreePath path = ((NodeTreeModel) getModel()).getTreePath(node);
		if (path != null)
		{
			setSelectionPath(path);
			scrollPathToVisible(path);
		}
	}

	/**
	 * 重新加载结点，并尽量保持原来的选择
	 */
	public void refresh()
	{
		// The path is read before the reload, because reload fires a structure change that can
		// drop the selection.
		TreePath selPath = getSelectionPath();
		if (getModel() instanceof NodeTreeModel)
		{
			((NodeTreeModel) getModel()).reload();
		}
		if (selPath != null)
		{
			AbstractNode node = getRootNode();
			TreePath path = node == null ? null : new TreePath(node);
			// Index 0 is the root, so matching starts at 1. Names are compared ignoring case, and
			// the walk stops at the first level with no match, keeping the deepest match found.
			// For example, an old path root/a/b where only a still exists selects root/a.
			for (int i = 1; i < selPath.getPathCount() && node != null; i++)
			{
				String name = ((AbstractNode) selPath.getPathComponent(i)).getName();
				AbstractNode found = null;
				for (int j = 0; j < getModel().getChildCount(node); j++)
				{
					AbstractNode child = (AbstractNode) getModel().getChild(node, j);
					if (child.getName().equalsIgnoreCase(name))
					{
						found = child;
						break;
					}
				}
				node = found;
				if (found != null)
				{
					path = path.pathByAddingChild(found);
				}
			}
			// path is null only when the model has no AbstractNode root.
			if (path != null)
			{
				setSelectionPath(path);
				scrollPathToVisible(path);
			}
		}
	}

	private static class NodeTreeCellRenderer extends DefaultTreeCellRenderer
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
				boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if (value instanceof AbstractNode)
			{
				AbstractNode node = (AbstractNode) value;
				setText(node.getDisplayName());
				Icon icon = NodeIcons.getTreeNodeIcon(node.getClass());
				// When no icon exists for the class, the default leaf or folder icon set by super
				// stays.
				if (icon != null)
				{
					setIcon(icon);
				}
			}
			return this;
		}
	}
}
