package com.galvovex.common.util;

import javax.swing.tree.TreePath;

/**
 * Visitor of the paths of a tree model, see TreeUtil.visitTreePaths.
 */
public interface TreePathVisitor extends TreeVisitor {

	public VisitControl startTreePath(TreePath treePath);

	/** @return false to stop the whole walk */
	public boolean visitTreePath(TreePath treePath);

	public void endTreePath(TreePath treePath);
}
