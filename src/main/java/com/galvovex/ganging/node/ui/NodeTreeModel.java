/*
 * Adapts an AbstractNode tree to Swing's TreeModel and turns node events into tree model events.
 * The constructor registers on the root, so node events that climb to the root reach nodeInserted,
 * nodeRemoved and nodeChanged. Those methods find the parent path with getTreePath and fire to the
 * Swing listeners. A filtering subclass must override isShown and the child accessors together so
 * that indices agree, as DirTreeModel does.
 */
package com.galvovex.ganging.node.ui;

import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.events.NodeChangedEvent;
import com.galvovex.ganging.node.events.NodeEventListener;
import com.galvovex.ganging.node.events.NodeInsertedEvent;
import com.galvovex.ganging.node.events.NodeRemovedEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * 以AbstractNode为结点的树模型，显示目录及文件结点
 */
public class NodeTreeModel implements TreeModel, NodeEventListener
{
	protected AbstractDirNode rootNode;

	protected EventListenerList listenerList = new EventListenerList();

	public NodeTreeModel(AbstractDirNode rootNode)
	{
		this.rootNode = rootNode;
		if (rootNode != null)
		{
			rootNode.addGlobalNodeEventListener(this);
		}
	}

	public AbstractDirNode getRootNode()
	{
		return rootNode;
	}

	public Object getRoot()
	{
		return rootNode;
	}

	/** 模型是否显示该结点 */
	protected boolean isShown(AbstractNode node)
	{
		return true;
	}

	public Object getChild(Object parent, int index)
	{
		return ((AbstractNode) parent).getChild(index);
	}

	public int getChildCount(Object parent)
	{
		return ((AbstractNode) parent).getChildCount();
	}

	public int getIndexOfChild(Object parent, Object child)
	{
		if (parent == null || child == null)
		{
			return -1;
		}
		return ((AbstractNode) parent).getIndexOfChild((AbstractNode) child);
	}

	public boolean isLeaf(Object node)
	{
		return ((AbstractNode) node).isLeaf();
	}

	/**
	 * Edits made in the tree view are not applied to the nodes.
	 */
	public void valueForPathChanged(TreePath path, Object newValue)
	{
	}

	public void addTreeModelListener(TreeModelListener l)
	{
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l)
	{
		listenerList.remove(TreeModelListener.class, l);
	}

	/**
	 * 重新加载整个树
	 */
	public void reload()
	{
		// The root reloads its children first, and then one structure change for the root makes
		// views rebuild the whole tree.
		if (rootNode != null)
		{
			rootNode.refresh();
			fireTreeStructureChanged(new TreeModelEvent(this, new Object[] { rootNode }));
		}
	}

	/**
	 * 获得从根结点到指定结点的路径；结点不属于本模型时按各级名称查找，找不到返回null
	 */
	public TreePath getTreePath(AbstractNode node)
	{
		List<AbstractNode> nodes = new ArrayList<AbstractNode>();
		// First walks up through parent links; if the root itself is reached, those exact objects
		// form the path.
		for (AbstractNode n = node; n != null; n = n.getParent())
		{
			nodes.add(0, n);
			if (n == rootNode)
			{
				return new TreePath(nodes.toArray());
			}
		}
		// Otherwise the node belongs to another tree or is detached. Each ancestor name below its
		// top is then matched case-insensitively against this model's children, from the root
		// down. For example, a chain X/a/b maps to root/a/b if those names exist, and the top name
		// X is never checked.
		if (rootNode == null || nodes.isEmpty())
		{
			return null;
		}
		TreePath path = new TreePath(rootNode);
		Object current = rootNode;
		for (int i = 1; i < nodes.size(); i++)
		{
			String name = nodes.get(i).getName();
			Object found = null;
			for (int j = 0; j < getChildCount(current); j++)
			{
				Object child = getChild(current, j);
				if (((AbstractNode) child).getName().equalsIgnoreCase(name))
				{
					found = child;
					break;
				}
			}
			// One missing level makes the whole lookup fail.
			if (found == null)
			{
				return null;
			}
			path = path.pathByAddingChild(found);
			current = found;
		}
		return path;
	}

	public void nodeInserted(NodeInsertedEvent e)
	{
		AbstractNode child = e.getChildNode();
		TreePath parentPath = getTreePath(e.getParentNode());
		// Parents outside this model and hidden children fire nothing.
		if (parentPath == null || !isShown(child))
		{
			return;
		}
		// The index comes from the child accessors, so in a filtering subclass it counts shown
		// children only.
		int index = getIndexOfChild(e.getParentNode(), child);
		fireTreeNodesInserted(new TreeModelEvent(this, parentPath, new int[] { index },
				new Object[] { child }));
	}

	public void nodeRemoved(NodeRemovedEvent e)
	{
		AbstractNode child = e.getChildNode();
		TreePath parentPath = getTreePath(e.getParentNode());
		if (parentPath == null || !isShown(child) || e.getIndex() < 0)
		{
			return;
		}
		AbstractNode parent = e.getParentNode();
		// Children before the old index are unaffected by the removal, so counting the shown ones
		// among them gives the tree index. For example, old index 3 with one hidden node among
		// children 0 to 2 gives tree index 2.
		int index = 0;
		for (int i = 0; i < e.getIndex(); i++)
		{
			if (isShown(parent.getChild(i)))
			{
				index++;
			}
		}
		fireTreeNodesRemoved(new TreeModelEvent(this, parentPath, new int[] { index },
				new Object[] { child }));
	}

	public void nodeChanged(NodeChangedEvent e)
	{
		AbstractNode node = e.getNode();
		TreePath path = getTreePath(node);
		if (path == null || !isShown(node))
		{
			return;
		}
		// The root has no parent path, so its change event carries the path alone with no child
		// indices.
		if (node == rootNode)
		{
			fireTreeNodesChanged(new TreeModelEvent(this, path));
		}
		else
		{
			// Any other node is reported as a child of its parent path, at its index there.
			int index = getIndexOfChild(node.getParent(), node);
			fireTreeNodesChanged(new TreeModelEvent(this, path.getParentPath(), new int[] { index },
					new Object[] { node }));
		}
	}

	protected void fireTreeNodesInserted(TreeModelEvent e)
	{
		// getListeners returns a fresh array, so listeners may unregister while an event is being
		// delivered.
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class))
		{
			l.treeNodesInserted(e);
		}
	}

	protected void fireTreeNodesRemoved(TreeModelEvent e)
	{
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class))
		{
			l.treeNodesRemoved(e);
		}
	}

	protected void fireTreeNodesChanged(TreeModelEvent e)
	{
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class))
		{
			l.treeNodesChanged(e);
		}
	}

	protected void fireTreeStructureChanged(TreeModelEvent e)
	{
		for (TreeModelListener l : listenerList.getListeners(TreeModelListener.class))
		{
			l.treeStructureChanged(e);
		}
	}
}
