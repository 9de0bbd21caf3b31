package com.galvovex.common.util;

/**
 * What a tree's visitor (TreePathVisitor, SheetElementVisitor) tells the walk at each node.
 */
public interface TreeVisitor {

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
}
