/*
 * Adapts the sheet-element visitor so subclasses handle only Page elements, once per printed side.
 * Other element types are ignored. startSheetElement always returns CONTINUE, and endSheetElement
 * does nothing.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

/**
 * {@link Page} 遍历器。
 * 
 * 双面的 Page 将被正面、反面遍历，单面的 Page 只遍历正面。
 * 
 */
public abstract class PageVisitor implements SheetElementVisitor {

	protected abstract void visitPage(Page page, Side side);

	@Override
	@ImplementsInterface
	public boolean visitSheetElement(SheetElement sheetElement) {
		if (sheetElement instanceof Page) {
			Page page = (Page) sheetElement;
			// A single-sided page gets FRONT only. Any other work style gets FRONT and then BACK,
			// in that order.
			if (sheetElement.getWorkStyle() == WorkStyle.SINGLE_SIDED) {
				visitPage(page, Side.FRONT);
			} else {
				visitPage(page, Side.FRONT);
				visitPage(page, Side.BACK);
			}
		}
		// Returns true for non-Page elements as well, so no element of any kind is reported back
		// as false.
		return true;
	}

	@Override
	@ImplementsInterface
	public VisitControl startSheetElement(SheetElement sheetElement) {
		return VisitControl.CONTINUE;
	}

	@Override
	@ImplementsInterface
	public void endSheetElement(SheetElement sheetElement) {
		// 不需要做任何事情。
	}

}
