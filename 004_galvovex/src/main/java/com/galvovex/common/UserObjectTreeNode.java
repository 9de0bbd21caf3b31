/*
 * Tree node whose equality and hash come only from its user object, so two nodes of the same class
 * holding equal objects are equal regardless of parent or children.
 */
package com.galvovex.common;

import javax.swing.tree.DefaultMutableTreeNode;

public class UserObjectTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1354279910885081789L;

	public UserObjectTreeNode() {
		super() ;
	}

	public UserObjectTreeNode(Object userObject, boolean allowsChildren) {
		super(userObject,allowsChildren);
	}

	public UserObjectTreeNode(Object userObject) {
		super(userObject);
	}

	@Override
	public  boolean equals(Object obj) {
		if(obj==null || obj.getClass() != getClass())
			return false ;
		UserObjectTreeNode node = (UserObjectTreeNode)obj ;
		if(node.userObject==null) {
			return userObject==null ;
		} else {
			return node.userObject.equals(userObject) ;
		}
	
	}


	@Override
	public int hashCode() {
		// Returns 17 for a null user object, consistent with equals, which treats two null user
		// objects as equal.
		return (userObject==null) ? 17 : userObject.hashCode() ;
	}
	
	
}
