/*
 * Tree model that shows only directory nodes and reads their children through the subdirectory
 * accessors of AbstractDirNode.
 */
package com.galvovex.ganging.node.ui;

import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractNode;

/**
 * 只显示目录结点的树模型
 */
public class DirTreeModel extends NodeTreeModel
{
	public DirTreeModel(AbstractDirNode rootNode)
	{
		super(rootNode);
	}

	@Override
	protected boolean isShown(AbstractNode node)
	{
		return node instanceof AbstractDirNode;
	}

	@Override
	public Object getChild(Object parent, int index)
	{
		return ((AbstractDirNode) parent).getSubDir(index);
	}

	@Override
	public int getChildCount(Object parent)
	{
		return ((AbstractDirNode) parent).getSubDirCount();
	}

	@Override
	public int getIndexOfChild(Object parent, Object child)
	{
		// A file node in either argument gives -1, which is what TreeModel expects for a child
		// that is not shown.
		if (!(parent instanceof AbstractDirNode) || !(child instanceof AbstractDirNode))
		{
			return -1;
		}
		return ((AbstractDirNode) parent).getIndexOfSubDir((AbstractDirNode) child);
	}

	@Override
	public boolean isLeaf(Object node)
	{
		// Every directory is drawn as expandable, even one with no subdirectories.
		return false;
	}
}
