/*
 * Base visitor that skips any sheet element its AbstractSheetElementGroup parent reports through
 * isGroupElement. It returns SKIP_CHILDREN_AND_SELF for such elements and CONTINUE for all others.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.elements.AbstractSheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * 跳过遍历组元素VisitorBase<br>
 * <br>
 * 关于“组元素”，见{@linkplain AbstractSheetElementGroup}<br>
 */
public abstract class SkipAbstractGroupElementsVisitor implements SheetElementVisitor {

	@Override
	@ImplementsInterface
	public VisitControl startSheetElement(SheetElement sheetElement) {
		if (sheetElement.getParent() instanceof AbstractSheetElementGroup) {
			AbstractSheetElementGroup group = (AbstractSheetElementGroup) sheetElement.getParent();
			// 如果是组元素，跳过处理
			if (group.isGroupElement(sheetElement)) {
				return VisitControl.SKIP_CHILDREN_AND_SELF;
			}
		}
		return VisitControl.CONTINUE;
	}

	/**
	 * Nothing happens at the end of an element.
	 */
	@Override
	@ImplementsInterface
	public void endSheetElement(SheetElement sheetElement) {

	}

}
