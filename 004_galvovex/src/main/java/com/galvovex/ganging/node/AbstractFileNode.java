/*
 * A leaf node for one file whose name always ends with the parent directory's extension. That
 * extension is appended on construction, setName and rename whenever it is missing. Two nodes are
 * equal when they are of the same class and have the same path, and hashCode follows that path.
 */
package com.galvovex.ganging.node;

/**
 * 树形文件节点基类
 * 
 */
public abstract class AbstractFileNode extends AbstractNode
{
	/**
	 * 文件扩展名（含点号）
	 */
	protected String extension = null;

	/**
	 * 文件节点
	 * 
	 * @param parent
	 *            父节点
	 * @param name
	 *            名称
	 */
	public AbstractFileNode(AbstractDirNode parent, String name)
	{
		super(parent, name);

		// The extension comes from the parent, so a file node needs a non-null parent directory.
		// For example, name "a" with ".fsm" becomes "a.fsm".
		final String extension = parent.getExtension();
		if (!hasExtensionName(name, extension))
		{
			name += extension;
		}

		this.extension = extension;
		this.name = name;
	}

	/**
	 * Equality by class and path keeps contains and indexOf in the directory lists consistent with
	 * hashCode.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		final AbstractFileNode other = (AbstractFileNode) obj;

		return getPath().equals(other.getPath());
	}

	public int hashCode()
	{
		return getPath().hashCode();
	}

	/**
	 * Cuts at the last dot, so "a.b.fsm" gives "a.b"; a name with no dot is returned whole.
	 */
	public String getNameWithoutExt()
	{
		int t = name.lastIndexOf('.');
		if (t != -1)
			return name.substring(0, t);

		return name;
	}

	@Override
	public String getDisplayName()
	{
		return getNameWithoutExt();
	}

	public AbstractFileNode clone()
	{
		return (AbstractFileNode) super.clone();
	}

	public AbstractNode getChild(int index)
	{
		return null;
	}

	public int getChildCount()
	{
		return 0;
	}

	public int getIndexOfChild(AbstractNode node)
	{
		return -1;
	}

	public boolean isDir()
	{
		return false;
	}

	public boolean isFile()
	{
		return true;
	}

	public boolean isLeaf()
	{
		return true;
	}

	public boolean visitChildren(NodeVisitor visitor)
	{
		return true;
	}

	public void setName(String name)
	{
		if (!hasExtensionName(name))
		{
			name += extension;
		}

		super.setName(name);
	}

	public void rename(String newName)
	{
		if (!hasExtensionName(newName))
		{
			newName += extension;
		}

		super.rename(newName);
	}

	protected boolean hasExtensionName(String newName)
	{
		return hasExtensionName(newName, extension);
	}

	/**
	 * The match ignores case, so "A.FSM" counts as having ".fsm". A null extension counts as
	 * present, so nothing is appended.
	 */
	protected boolean hasExtensionName(String newName, String extension)
	{
		final boolean noHas = extension != null
				&& !newName.toLowerCase().endsWith(extension.toLowerCase());
		return !noHas;
	}
}
