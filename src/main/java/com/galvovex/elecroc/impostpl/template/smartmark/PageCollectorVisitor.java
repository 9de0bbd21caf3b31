/*
 * Walks sheet elements and appends every Page it meets to the list supplied by the caller. It
 * descends into every element and never stops early, so pages nested at any depth are collected.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.util.List;

class PageCollectorVisitor implements SheetElementVisitor {
	final CropSmartMark owner;
	final List pages;

	PageCollectorVisitor(CropSmartMark owner, List pages) {
		this.owner = owner;
		this.pages = pages;
	}

	@Override
	public SheetElementVisitor.VisitControl startSheetElement(SheetElement element) {
		// Never prunes, so pages inside other elements are still reached.
		return SheetElementVisitor.VisitControl.CONTINUE;
	}

	@Override
	public boolean visitSheetElement(SheetElement element) {
		if (element instanceof Page)
			pages.add((Page) element);
		// Returning true keeps the walk going after each element, whether or not it was a page.
		return true;
	}
	@Override
	public void endSheetElement(SheetElement element) { }
}
