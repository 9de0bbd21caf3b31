/*
 * Root tree node whose user object is a fixed string, and whose children are re-sorted each time a
 * surface node is inserted.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.UserObjectTreeNode;

import java.util.Collections;

import javax.swing.tree.MutableTreeNode;

/**
 * 拼版根节点类
 */
class SurfaceRootTreeNode
    extends UserObjectTreeNode {
    /** serialVersionUID */
    private static final long serialVersionUID = 7198662919417114854L;

    /** SURFACEROOTPATH */
    public static final String SURFACEROOTPATH = "SurfaceRootPath";

    /**
     * Creates a new SurfaceRootTreeNode object.
     */
    public SurfaceRootTreeNode() {
        super(SURFACEROOTPATH);
    }

    public String getUserObject() {
        return (String) super.getUserObject();
    }

    public void insert(MutableTreeNode newChild, int childIndex) {
        super.insert(newChild, childIndex);
        // 保证排序准确
        if (newChild instanceof SurfaceTreeNode) {
            // The raw child list is sorted by natural ordering, so every child must be Comparable
            // with the others; inserting any other node type leaves the order as it is.
            Collections.sort((java.util.List) children);
        }
    }
}
