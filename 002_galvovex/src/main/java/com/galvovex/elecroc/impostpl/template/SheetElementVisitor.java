package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * SheetElement 树的遍历者
 */
public interface SheetElementVisitor {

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

	public VisitControl startSheetElement(SheetElement sheetElement);

	public boolean visitSheetElement(SheetElement sheetElement);

	public void endSheetElement(SheetElement sheetElement);
}
