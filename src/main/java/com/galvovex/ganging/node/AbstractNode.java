/*
 * Base for nodes in a tree of directories and files backed by a file system service. Nodes keep
 * only a parent link. The service, the path and event delivery are all found by walking up that
 * chain. Events climb parent links and stop at the root unless a subclass overrides
 * fireGlobalNodeEvent. Subclasses supply children, kind tests and child visiting, and this class
 * builds renaming, child lookups, cloning and type names on top of them.
 */
package com.galvovex.ganging.node;

import com.galvovex.common.R;
import com.galvovex.ganging.node.events.NodeChangedEvent;
import com.galvovex.ganging.service.FileSystemService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/**
 * 模板、套印图示树结点的抽象基类
 */
public abstract class AbstractNode implements Cloneable, Comparable<AbstractNode>, R
{
	protected AbstractDirNode parent = null;

	protected String name = null;

	/** 只在根结点设置，其余结点从父结点取得 */
	protected FileSystemService fileSystemService = null;

	public AbstractNode(AbstractDirNode parent, String name)
	{
		this.parent = parent;
		this.name = name;
	}

	public AbstractDirNode getParent()
	{
		return parent;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDisplayName()
	{
		return name;
	}

	public String getNameWithoutExt()
	{
		return name;
	}

	/**
	 * Climbs until a node has its own service. A chain with no service returns null, and
	 * getNodeFile then throws a NullPointerException.
	 */
	public FileSystemService getFileSystemService()
	{
		if (fileSystemService == null && parent != null)
		{
			return parent.getFileSystemService();
		}
		return fileSystemService;
	}

	public String getPath()
	{
		if (parent == null)
		{
			return name;
		}
		// Backslashes in the parent path become slashes, and a slash is added only when the parent
		// path lacks a trailing one. For example, parent "a\b" with name "c" gives "a/b/c", and
		// parent "/" with "c" gives "/c". The node's own name is not converted.
		String parentPath = parent.getPath().replace('\\', '/');
		return parentPath.endsWith("/") ? parentPath + name : parentPath + '/' + name;
	}

	public NodeFile getNodeFile()
	{
		FileSystemService fs = getFileSystemService();
		// The kind of file object requested follows isDir.
		return isDir() ? fs.createNodeDir(getPath()) : fs.createNodeFile(getPath());
	}

	/**
	 * 重命名结点及其文件
	 */
	public void rename(String newName)
	{
		// The old file must be taken before the name changes, because getNodeFile builds its path
		// from the current name.
		NodeFile oldFile = getNodeFile();
		String oldName = name;
		name = newName;
		try
		{
			oldFile.moveTo(getNodeFile());
		}
		catch (IOException e)
		{
			// On failure the old name is restored so the node still matches its file, and the
			// error is rethrown unchecked with no change event fired.
			name = oldName;
			throw new RuntimeException(e);
		}
		fireNodeEvent(new NodeChangedEvent(this, this));
	}

	public abstract boolean isDir();

	public abstract boolean isFile();

	public abstract boolean isLeaf();

	public abstract AbstractNode getChild(int index);

	public abstract int getChildCount();

	public abstract int getIndexOfChild(AbstractNode node);

	public abstract boolean visitChildren(NodeVisitor visitor);

	public abstract void hideNode(AbstractNode node);

	public void addNode(AbstractNode node)
	{
		// Only directory nodes accept children; this method sets just the child's parent link.
		if (!(this instanceof AbstractDirNode))
		{
			throw new UnsupportedOperationException("file cannot add child node");
		}
		node.parent = (AbstractDirNode) this;
	}

	public void removeNode(AbstractNode node)
	{
		// Fails for every node unless a subclass overrides it.
		throw new UnsupportedOperationException("file cannot remove child node");
	}

	/**
	 * 访问本结点及其子结点，返回false表示访问被中止
	 */
	public boolean visit(NodeVisitor visitor)
	{
		// A class the visitor does not want is skipped together with its whole subtree, and the
		// walk goes on by returning true. A false from visitNode stops the walk before the
		// children are visited.
		if (!visitor.wantVisit(getClass()))
		{
			return true;
		}
		if (!visitor.visitNode(this))
		{
			return false;
		}
		return visitChildren(visitor);
	}

	public List<AbstractNode> childrenList()
	{
		List<AbstractNode> list = new ArrayList<AbstractNode>();
		for (int i = 0; i < getChildCount(); i++)
		{
			list.add(getChild(i));
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public <T extends AbstractNode> List<T> getChildNodeList(Class<T> nodeClass)
	{
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < getChildCount(); i++)
		{
			AbstractNode child = getChild(i);
			if (nodeClass.isInstance(child))
			{
				list.add((T) child);
			}
		}
		return list;
	}

	/**
	 * 查找同类型且显示名相同（忽略大小写）的子结点，没有则返回null
	 */
	public AbstractNode checkChildDisplayName(String displayName,
			Class<? extends AbstractNode> nodeClass)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			AbstractNode child = getChild(i);
			// Only the searched name is trimmed, not the child's display name. A child of the
			// given class or any of its subclasses can match.
			if (nodeClass.isInstance(child)
					&& child.getDisplayName().equalsIgnoreCase(displayName.trim()))
			{
				return child;
			}
		}
		return null;
	}

	public void fireNodeEvent(EventObject e)
	{
		fireGlobalNodeEvent(e);
	}

	/**
	 * 事件逐级上传，由根结点分发给监听器
	 */
	protected void fireGlobalNodeEvent(EventObject e)
	{
		// At a root with no parent the event goes nowhere unless a subclass overrides this method.
		if (parent != null)
		{
			parent.fireGlobalNodeEvent(e);
		}
	}

	@Override
	public AbstractNode clone()
	{
		try
		{
			// Shallow copy: the parent and the service are shared with the original.
			return (AbstractNode) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends AbstractNode> List<T> cloneList(List<T> list, AbstractDirNode newParent)
	{
		if (list == null)
		{
			return null;
		}
		List<T> result = new ArrayList<T>(list.size());
		for (T node : list)
		{
			// Each copy is shallow and re-parented to newParent; a null list stays null.
			T copy = (T) node.clone();
			copy.parent = newParent;
			result.add(copy);
		}
		return result;
	}

	public int compareTo(AbstractNode o)
	{
		// Case-insensitive display-name order, regardless of node kind.
		return getDisplayName().compareToIgnoreCase(o.getDisplayName());
	}

	@Override
	public String toString()
	{
		return getDisplayName();
	}

	public static String getTypeName(AbstractNode node)
	{
		return node == null ? GANGING_TYPE_UNKNOW : getTypeName(node.getClass());
	}

	public static String getTypeName(Class<? extends AbstractNode> nodeClass)
	{
		// Subclasses of each listed node class map to the same type name; checks run in the order
		// shown and the first match wins.
		if (TemplateDirNode.class.isAssignableFrom(nodeClass))
		{
			return COMMON_TEMPLATE_DIR;
		}
		else if (TemplateFileNode.class.isAssignableFrom(nodeClass))
		{
			return COMMON_TEMPLATE;
		}
		else if (SmartMarkDirNode.class.isAssignableFrom(nodeClass))
		{
			return GANGING_SMARTMARK_DIR;
		}
		else if (SmartMarkFileNode.class.isAssignableFrom(nodeClass))
		{
			return GANGING_SMARTMARK;
		}
		return GANGING_TYPE_UNKNOW;
	}
}
