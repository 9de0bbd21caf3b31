/*
 * Leaf node for a single ".fsm" file under a SmartMarkDirNode; it has no children, so childrenList
 * is unsupported.
 */
package com.galvovex.ganging.node;

import java.util.List;

public class SmartMarkFileNode extends AbstractFileNode {

    /**
     * 构造函数
     * 
     * @param parent
     * @param name
     */
    public SmartMarkFileNode(SmartMarkDirNode parent, String name) {
        super(parent, name);
    }

    @Override
    public SmartMarkFileNode clone() {
        return (SmartMarkFileNode) super.clone();
    }

    @Override
    public List<AbstractNode> childrenList() {
        throw new UnsupportedOperationException();
    }
}
