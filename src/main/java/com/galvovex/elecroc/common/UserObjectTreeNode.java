/*
 * A Swing tree node whose equality and hash code depend only on the user object it holds. Nodes in
 * different places of a tree, or with different children, therefore compare equal when their user
 * objects do.
 */
package com.galvovex.elecroc.common;

import javax.swing.tree.DefaultMutableTreeNode;

public class UserObjectTreeNode extends DefaultMutableTreeNode {
    public UserObjectTreeNode() {
    }

    public UserObjectTreeNode(Object userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);
    }

    public UserObjectTreeNode(Object userObject) {
        super(userObject);
    }

    @Override
    public boolean equals(Object obj) {
        // The exact class must match, so a node of a subclass is never equal to one of this class.
        if(obj == null || obj.getClass() != this.getClass()) return false;
        UserObjectTreeNode node = (UserObjectTreeNode)obj;
        if(node.userObject == null) {
            if(userObject == null) return true;
            else return false;
        } 
        else return node.userObject.equals(this.userObject);
    }
    
    @Override
    public int hashCode() {
        return userObject == null ? 17 : userObject.hashCode();    
    }
}
