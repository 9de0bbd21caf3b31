/*
 * Tree node whose equality and hash depend only on its user object, so nodes with equal user
 * objects match as map keys regardless of their parents or children.
 */
package com.galvovex.common;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 扩展了DefaultMutableTreeNode添加了Hash和Equals函数
 */
public class UserObjectTreeNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = 1354279910885081789L;

	public UserObjectTreeNode()
	{
	}

	public UserObjectTreeNode(Object userObject, boolean allowsChildren)
	{
		super(userObject, allowsChildren);
	}

	public UserObjectTreeNode(Object userObject)
	{
		super(userObject);
	}

	/**
	 * obj.class == getClass() && ((UserObjectTreeNode)obj).userObject.equals(userObject)
	 */
	public boolean equals(Object obj)
	{
		// Requires the exact same class, so a subclass instance never equals a plain
		// UserObjectTreeNode.
		if (obj == null || obj.getClass() != getClass())
		{
			return false;
		}
		UserObjectTreeNode node = (UserObjectTreeNode) obj;
		if (node.userObject == null)
		{
			if (userObject == null)
			{
				return true;
			}
			return false;
		}
		return node.userObject.equals(userObject);
	}

	public int hashCode()
	{
		// Uses 17 for a null user object, matching equals, where two null-object nodes are equal.
		return userObject == null ? 17 : userObject.hashCode();
	}

}
