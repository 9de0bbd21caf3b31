/*
 * Base visitor for walking sheet elements that leaves out group elements whose parent is a
 * SheetElementGroup; subclasses add the handling for every other element.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;

/**
 * 遍历跳过组元素，父类：{@link com.galvovex.elecroc.impostpl.template.SheetElementVisitor}
 * 
 * @see com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup
 */
public abstract class SkipGroupElementsVisitor implements SheetElementVisitor {

	/**
	 * A group element yields SKIP_CHILDREN_AND_SELF, so neither it nor anything below it is
	 * visited.
	 */
	@Override
	@ImplementsInterface
	public VisitControl startSheetElement(SheetElement sheetElement) {
		// Only parents that are SheetElementGroup are checked. Group elements under other
		// AbstractSheetElementGroup types are still visited.
		if (sheetElement.getParent() instanceof SheetElementGroup) {
			AbstractSheetElementGroup group = (AbstractSheetElementGroup) sheetElement.getParent();
			// 如果是组元素，跳过处理
			if (group.isGroupElement(sheetElement)) {
				return VisitControl.SKIP_CHILDREN_AND_SELF;
			}
		}
		// A null parent also ends up here, since instanceof is false for null.
		return VisitControl.CONTINUE;
	}

	/**
	 * Does no work when an element ends; subclasses may override it.
	 */
	@Override
	@ImplementsInterface
	public void endSheetElement(SheetElement sheetElement) {

	}

}
