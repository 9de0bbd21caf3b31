package com.galvovex.common.util;

import javax.swing.tree.TreePath;

/**
 * Visitor of the paths of a tree model, see TreeUtil.visitTreePaths.
 */
public interface TreePathVisitor {

	public enum VisitControl {
		CONTINUE(true, true), SKIP_CHILDREN(false, true), SKIP_SELF(true, false), SKIP_CHILDREN_AND_SELF(false, false);

		private final boolean visitChildren;
		private final boolean visitSelf;

		private VisitControl(boolean visitChildren, boolean visitSelf) {
			this.visitChildren = visitChildren;
			this.visitSelf = visitSelf;
		}

		public boolean isVisitChildren() {
			return visitChildren;
		}

		public boolean isVisitSelf() {
			return visitSelf;
		}
	}

	public VisitControl startTreePath(TreePath treePath);

	/** @return false to stop the whole walk */
	public boolean visitTreePath(TreePath treePath);

	public void endTreePath(TreePath treePath);
}
