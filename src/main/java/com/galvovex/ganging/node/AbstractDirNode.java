/*
 * Base directory node that lists its directory on first use and caches the children in two sorted
 * lists, subdirectories and accepted files. Index-based access puts all subdirectories first, then
 * files: with 2 dirs and 3 files, child index 3 is fileList.get(1). Every getter loads the cache
 * first; refresh drops it so the next getter reads the directory again. addNode and removeNode
 * change the cache and fire insert or remove events; subclasses supply the extension and the child
 * node types.
 */
package com.galvovex.ganging.node;

import com.galvovex.ganging.node.events.GlobalNodeEventSupport;
import com.galvovex.ganging.node.events.NodeEventListener;
import com.galvovex.ganging.node.events.NodeInsertedEvent;
import com.galvovex.ganging.node.events.NodeRemovedEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 目录结点的抽象基类
 * 
 */
public abstract class AbstractDirNode extends AbstractNode implements NodeFileFilter {

    /** 用于监听节点的修改事件，包括添加子节点、删除子节点 */
    protected GlobalNodeEventSupport globalEventSupport = null;

    /**
     * 目录列表的缓存
     */
    protected List<AbstractDirNode> dirList = null;

    /**
     * 文件列表的缓存
     */
    protected List<AbstractFileNode> fileList = null;

    /**
     * 构造函数，需要指定父结点和Node的名称
     * 
     * @param parent
     * @param name
     */
    public AbstractDirNode(AbstractDirNode parent, String name) {
        super(parent, name);
    }

    private void loadChildren() {
        loadChildren(false);
    }

    /**
     * 加载子节点
     */
    public synchronized void loadChildren(boolean recursive) {
        // A null dirList marks "not loaded"; the two lists are created together and refresh clears
        // them together.
        if (dirList == null) {
            // 还没有加载子节点，则加载子节点
            dirList = new ArrayList<AbstractDirNode>();
            fileList = new ArrayList<AbstractFileNode>();
            NodeDir dir = (NodeDir) getNodeFile();
            try {
                // Subdirectories are always kept; files only when accept matches the extension.
                for (NodeFile file : dir.list(null)) {
                    if (file.isDir()) {
                        AbstractDirNode subFolder = createChildDirNode(file);
                        dirList.add(subFolder);
                    } else {
                        // 过滤不需要的文件
                        if (accept(file)) {
                            AbstractFileNode subFile = createChildFileNode(file);
                            fileList.add(subFile);
                        }
                    }
                }
            } catch (IOException e) {
                // A listing error is printed and the lists keep whatever was read so far; they are
                // still cached, so the directory is not read again until refresh.
                e.printStackTrace();

            }
            // 需要进行排序
            Collections.sort(dirList);
            Collections.sort(fileList);
        }

        // Recursion also runs over already loaded subdirectories, so it reaches the whole tree
        // even when this level came from the cache.
        if (recursive) {
            for (AbstractDirNode subFolder : dirList) {
                subFolder.loadChildren(recursive);
            }
        }
    }

    /**
     * 清空已加载的子结点缓存，从而实现子结点的更新
     */
    public synchronized void refresh() {
        // Only clears the cache; nothing is read until the next getter calls loadChildren.
        dirList = null;
        fileList = null;
    }

    /**
     * 获得模板文件的列表
     * 
     * @return
     */
    public List<? extends AbstractFileNode> getFileList() {
        return getFileList(false);
    }

    /**
     * 获得模板文件的列表
     * 
     * @param refresh
     *            是否应该刷新
     * @return
     */
    public List<? extends AbstractFileNode> getFileList(boolean refresh) {
        if (refresh) {
            refresh();
        }
        loadChildren();
        // The caller gets a read-only view of the cache, so changes must go through addNode,
        // removeNode or hideNode.
        return Collections.unmodifiableList(fileList);
    }

    /**
     * 获得模板文件的数量
     * 
     * @return
     */
    public int getFileCount() {
        loadChildren();
        return fileList.size();
    }

    /**
     * 根据索引位置获得表单模板文件信息
     * 
     * @param index
     *            文件的索引
     * @return
     */
    public AbstractFileNode getFile(int index) {
        loadChildren();
        // Out-of-range indexes give null instead of an exception.
        if (index >= 0 && index < fileList.size()) {
            return fileList.get(index);
        }
        return null;
    }

    /**
     * 获得指定索引下的子结点
     * 
     * @param index
     * @return
     */
    public AbstractNode getChild(int index) {
        loadChildren(false);
        if (index < 0) {
            return null;
        }
        if (index < dirList.size()) {
            return dirList.get(index);
        } else {
            // An index at or past dirList.size() is taken as a file index; past the end,
            // fileList.get throws IndexOutOfBoundsException, unlike getFile.
            return fileList.get(index - dirList.size());
        }
    }

    /**
     * 获得子结点的数量
     * 
     * @return
     */
    public int getChildCount() {
        loadChildren(false);
        return dirList.size() + fileList.size();
    }

    /**
     * 获得子结点的索引
     * 
     * @param node
     * @return
     */
    public int getIndexOfChild(AbstractNode node) {
        loadChildren(false);
        // A directory's index is its dirList position; a file's is offset by the number of
        // directories, and an absent file stays -1.
        if (node instanceof AbstractDirNode) {
            return dirList.indexOf(node);
        } else {
            int index = fileList.indexOf(node);
            if (index == -1) {
                return -1;
            }
            return index + dirList.size();
        }
    }

    /**
     * 获得子文件夹的数量
     * 
     * @return
     */
    public int getSubDirCount() {
        loadChildren(false);
        return dirList.size();
    }

    /**
     * 获得目录结点下的子目录
     * 
     * @param index
     * @return
     */
    public AbstractDirNode getSubDir(int index) {
        loadChildren(false);
        if (index >= 0 && index < dirList.size()) {
            return dirList.get(index);
        }
        return null;
    }

    /**
     * 获得子文件夹的索引
     * 
     * @param subDir
     * @return
     */
    public int getIndexOfSubDir(AbstractDirNode subDir) {
        loadChildren(false);
        return dirList.indexOf(subDir);
    }

    /**
     * 获得指定模板文件的索引
     * 
     * @param tplFileNode
     * @return
     */
    public int getIndexOfFile(AbstractFileNode tplFileNode) {
        loadChildren(false);
        return fileList.indexOf(tplFileNode);
    }

    /**
     * @return true
     */
    @Override
    public boolean isDir() {
        return true;
    }

    /**
     * @return false
     */
    @Override
    public boolean isFile() {
        return false;
    }

    /**
     * @return false
     */
    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public void addNode(AbstractNode node) {
        // 先加载子结点
        loadChildren();
        // 判断是目录结点还是文件结点
        if (node instanceof AbstractDirNode) {
            // contains uses equals, so a node equal to a cached child (for file nodes, same path)
            // is ignored and no event fires.
            if (!dirList.contains(node)) {
                super.addNode(node);
                // 将目录结点添加到dirList中
                dirList.add((AbstractDirNode) node);
                // 触发事件
                fireNodeEvent(new NodeInsertedEvent(this, this, node));
            }
        } else if (node instanceof AbstractFileNode) {
            if (!fileList.contains(node)) {
                super.addNode(node);
                // 将文件结点添加到fileList中
                fileList.add((AbstractFileNode) node);
                // 触发事件
                fireNodeEvent(new NodeInsertedEvent(this, this, node));
            }
        }
    }

    @Override
    public void removeNode(AbstractNode node) {
        // 先加载子结点
        loadChildren();
        // 删除文件系统中的文件
        try {
            // The disk entry is deleted before the cache changes; if deletion throws, it is
            // wrapped in a RuntimeException and the cache and listeners are left as they were.
            node.getNodeFile().delete();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The index is read before removal so the remove event carries the child's former
        // position.
        int index = getIndexOfChild(node);
        // 判断是目录结点还是文件结点
        if (node instanceof AbstractDirNode) {
            dirList.remove(node);
        } else if (node instanceof AbstractFileNode) {
            fileList.remove(node);
        }
        fireNodeEvent(new NodeRemovedEvent(this, this, node, index));
    }

    @Override
    public void hideNode(AbstractNode child) {
        // Drops the child from the cache only: no file is deleted and no event is fired, and a
        // refresh lists it again.
        if (child instanceof AbstractDirNode) {
            dirList.remove(child);
        } else if (child instanceof AbstractFileNode) {
            fileList.remove(child);
        }
    }

    @Override
    public boolean visitChildren(NodeVisitor visitor) {
        // Only children already loaded are visited; no directory read happens here. A false from
        // any child stops the walk and is returned.
        if (dirList != null) {
            for (AbstractDirNode subDir : dirList) {
                boolean b = subDir.visit(visitor);
                if (!b) {
                    return false;
                }
            }
        }
        if (fileList != null) {
            for (AbstractFileNode tplFile : fileList) {
                boolean b = tplFile.visit(visitor);
                if (!b) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public AbstractDirNode clone() {
        AbstractDirNode dir = (AbstractDirNode) super.clone();
        // The clone gets lists built by cloneList with the clone passed in, instead of the
        // original's list fields.
        dir.dirList = cloneList(dirList, dir);
        dir.fileList = cloneList(fileList, dir);
        return dir;
    }

    public void createDir() throws IOException {
        NodeDir dir = (NodeDir) getNodeFile();
        // Creates the directory only when it does not exist yet.
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * 添加节点状态监听器
     * 
     * @param l
     */
    public synchronized void addGlobalNodeEventListener(NodeEventListener l) {
        // The event support is created on first registration; removal before that does nothing.
        if (globalEventSupport == null) {
            globalEventSupport = new GlobalNodeEventSupport();
        }
        if (globalEventSupport != null) {
            globalEventSupport.addGlobalNodeEventListener(l);
        }
    }

    /**
     * 移除节点状态监听器
     * 
     * @param l
     */
    public synchronized void removeGlobalNodeEventListener(NodeEventListener l) {
        if (globalEventSupport != null) {
            globalEventSupport.removeGlobalNodeEventListener(l);
        }
    }

    /**
     * 过滤不需要的文件
     */
    public boolean accept(NodeFile nodeFile) {
        // The name is lower-cased before the match, so ".fsm" accepts "A.FSM"; an extension with
        // upper-case letters would match no file.
        return nodeFile.getName().toLowerCase().endsWith(getExtension());
    }

    /**
     * 创建子目录结点
     * 
     * @param file
     * @return
     */
    public abstract AbstractDirNode createChildDirNode(NodeFile file);

    /**
     * 创建子文件结点
     * 
     * @param file
     * @return
     */
    public abstract AbstractFileNode createChildFileNode(NodeFile file);

    /**
     * 获得文件的扩展名
     * 
     * @return
     */
    public abstract String getExtension();
}
