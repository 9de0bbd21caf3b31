/*
 * Represents a leaf node for one file whose name carries its parent directory's extension,
 * appended on construction, setName and rename when missing. Equality and hash code come from the
 * class and path, which is what the contains and indexOf checks in directory lists depend on.
 * Child-related methods report an empty leaf.
 */
package com.galvovex.ganging.node;

/**
 * 具体文件节点的抽象类
 */
public abstract class AbstractFileNode extends AbstractNode {

	/**
	 * 文件扩展名
	 */
	protected String extension = null;
	
	/**
	 * 根据父目录节点和文件节点名称构造Node
	 * @param parent
	 * @param name
	 */
	public AbstractFileNode(AbstractDirNode parent, String name) {
		super(parent, name);
		String extension = parent.getExtension();
		// With extension '.tpl', name 'index' becomes 'index.tpl', while 'INDEX.TPL' stays as is
		// because the check ignores case; a null extension leaves the name unchanged.
		if (!hasExtensionName(name, extension))
			name += extension;
		this.extension = extension;
		this.name = name;
	}
	
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		
		if (getClass() != obj.getClass())
			return false;
		final AbstractFileNode other = (AbstractFileNode) obj;
		return getPath().equals(other.getPath());
	}

	public int hashCode() {
		return getPath().hashCode();
	}
	
	public String getNameWithoutExt() {
		// Only the last dot is cut, so 'a.b.tpl' gives 'a.b'.
		int dotIndex = name.lastIndexOf('.');
		if (dotIndex != -1) {
			return name.substring(0, dotIndex);
		}
		return name;
	}

	public String getDisplayName() {
		return getNameWithoutExt();
	}

	public AbstractFileNode clone() {
		return (AbstractFileNode) super.clone();
	}

	public AbstractNode getChild(int index) {
		return null;
	}

	public int getChildCount() {
		return 0;
	}

	public int getIndexOfChild(AbstractNode node) {
		return -1;
	}

	public boolean isDir() {
		return false;
	}

	public boolean isFile() {
		return true;
	}

	public boolean isLeaf() {
		return true;
	}

	public boolean visitChildren(NodeVisitor visitor) {
		return true;
	}
	
	public void setName(String name) {
		if (!hasExtensionName(name))
			name += extension;
		super.setName(name);
	}
		
	
	public void rename(String newName) {
		if (!hasExtensionName(newName))
			newName += extension;
		super.rename(newName);
	}

	protected boolean hasExtensionName(String newName) {
		return hasExtensionName(newName, extension);
	}
	
	protected boolean hasExtensionName(String newName, String extension) {
		boolean noHas = (extension != null && !newName.toLowerCase().endsWith(extension.toLowerCase()));
		return !noHas;
	}
}
