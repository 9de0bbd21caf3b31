package com.galvovex.common.util;

import javax.swing.tree.TreePath;

/**
 * TreePathVisitor that visits every path and goes on to the end.
 */
public class TreePathVisitorAdapter implements TreePathVisitor {
	public VisitControl startTreePath(TreePath treePath) {
		return VisitControl.CONTINUE;
	}

	public boolean visitTreePath(TreePath treePath) {
		return true;
	}

	public void endTreePath(TreePath treePath) {
	}
}
