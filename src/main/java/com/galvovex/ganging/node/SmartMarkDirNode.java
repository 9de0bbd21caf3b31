/*
 * Directory node for ".fsm" files whose subdirectories are again of this type, so the whole tree
 * holds only these nodes. It narrows the base getters' return types by casting.
 */
package com.galvovex.ganging.node;

import java.util.ArrayList;
import java.util.List;

/**
 * 印记包目录结点
 * 
 */
public class SmartMarkDirNode extends AbstractDirNode {

    /**
     * 构造函数
     * 
     * @param parent
     * @param name
     */
    public SmartMarkDirNode(AbstractDirNode parent, String name) {
        super(parent, name);
    }

    @Override
    public List<SmartMarkFileNode> getFileList() {
        // The cast holds because createChildFileNode only makes SmartMarkFileNode children.
        return (List<SmartMarkFileNode>) super.getFileList();
    }

    @Override
    public List<SmartMarkFileNode> getFileList(boolean refresh) {
        return (List<SmartMarkFileNode>) super.getFileList(refresh);
    }

    /**
     * 获得印记文件结点
     * 
     * @param index
     * @return
     */
    public SmartMarkFileNode getFile(int index) {
        return (SmartMarkFileNode) super.getFile(index);
    }

    /**
     * 获得子目录，子目录也是印记包
     * 
     * @param index
     * @return
     */
    public SmartMarkDirNode getSubDir(int index) {
        return (SmartMarkDirNode) super.getSubDir(index);
    }

    /**
     * 创建子目录节点
     * 
     * @param file
     * @return
     */
    @Override
    public SmartMarkDirNode createChildDirNode(NodeFile file) {
        return new SmartMarkDirNode(this, file.getName());
    }

    /**
     * 创建印记文件结点
     * 
     * @param file
     * @return
     */
    @Override
    public SmartMarkFileNode createChildFileNode(NodeFile file) {
        return new SmartMarkFileNode(this, file.getName());
    }

    @Override
    public List<AbstractNode> childrenList() {
        // Loads the whole subtree first, then returns a new list of this level's directories
        // followed by its files; changing it does not touch the cache.
        loadChildren(true);
        List<AbstractNode> list = new ArrayList<AbstractNode>(dirList);
        list.addAll(fileList);
        return list;
    }

    @Override
    public String getExtension() {
        return ".fsm";
    }

    @Override
    public SmartMarkDirNode clone() {
        return (SmartMarkDirNode) super.clone();
    }
}
