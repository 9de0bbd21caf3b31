/*
 * File leaf node whose name always ends with the extension taken from its parent directory, added
 * when missing. Setting or renaming applies the same rule, and equality and hashing follow the
 * node's path.
 */
package com.galvovex.ganging.node;

/**
 * 文件结点的抽象基类
 * 
 */
public abstract class AbstractFileNode extends AbstractNode {

    /**
     * 扩展名
     */
    protected String extension = null;

    /**
     * 构造函数，需要指定父结点和Node的名称
     * 
     * @param parent
     * @param name
     */
    public AbstractFileNode(AbstractDirNode parent, String name) {
        super(parent, name);
        // The extension comes from the parent, so a null parent fails here.
        String extension = parent.getExtension();
        if (!hasExtensionName(name, extension)) {
            // The check ignores case: "Mark.FSM" is kept as given, "mark" becomes "mark.fsm" with
            // ".fsm".
            name += extension;
        }
        this.extension = extension;
        this.name = name;
    }

    /**
     * 根据文件路径判断两个文件结点否相同
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AbstractFileNode other = (AbstractFileNode) obj;
        // Two nodes are equal only when they share a class and a path, so a dir's contains check
        // treats separate objects for one file as duplicates.
        return getPath().equals(other.getPath());
    }

    /**
     * 根据文件路径获得散列哈希
     */
    @Override
    public int hashCode() {
        return getPath().hashCode();
    }

    /**
     * 获得不带扩展名的名称
     */
    public String getNameWithoutExt() {
        // 去掉扩展名
        int t = name.lastIndexOf('.');
        // Cuts at the last dot: "a.b.fsm" gives "a.b"; a name without a dot is returned whole.
        if (t != -1) {
            return name.substring(0, t);
        } else {
            return name;
        }
    }

    public String getDisplayName() {
        return getNameWithoutExt();
    }

    @Override
    public AbstractFileNode clone() {
        return (AbstractFileNode) super.clone();
    }

    /**
     * 文件结点无子结点，始终返回null
     * 
     * @param index
     * @return null
     */
    public AbstractNode getChild(int index) {
        return null;
    }

    /**
     * 获得子结点的数量，始终返回0
     * 
     * @return 0
     */
    public int getChildCount() {
        return 0;
    }

    /**
     * @param node
     * @return -1
     */
    public int getIndexOfChild(AbstractNode node) {
        return -1;
    }

    /**
     * @return false
     */
    @Override
    public boolean isDir() {
        return false;
    }

    /**
     * @return true
     */
    @Override
    public boolean isFile() {
        return true;
    }

    /**
     * @return true
     */
    @Override
    public boolean isLeaf() {
        return true;
    }

    @Override
    public boolean visitChildren(NodeVisitor visitor) {
        return true;
    }

    public void setName(String name) {
        // Uses the extension stored at construction, so the name keeps the parent's extension.
        if (!hasExtensionName(name)) {
            // 如果没有扩展名，则加上
            name += extension;
        }
        super.setName(name);
    }

    public void rename(String newName) {
        if (!hasExtensionName(newName)) {
            // 如果没有扩展名，则加上
            newName += extension;
        }
        super.rename(newName);
    }

    /**
     * 判断是否含扩展名
     * 
     * @return true，表示新名称含扩展名，否则表示不含扩展名
     */
    protected boolean hasExtensionName(String newName) {
        return hasExtensionName(newName, extension);
    }

    /**
     * 判断是否含扩展名
     * 
     * @param newName
     * @param extension
     * @return
     */
    protected boolean hasExtensionName(String newName, String extension) {
        // A null extension counts as present, so nothing is appended.
        boolean noHas = extension != null && !newName.toLowerCase().endsWith(extension.toLowerCase());
        return !noHas;
    }

    /**
     * 文件结点无子结点，故而此操作不支持
     */
    @Override
    public void hideNode(AbstractNode node) {
        throw new UnsupportedOperationException("file cannot hide child node");
    }
}
