/*
 * Callbacks for walking a sheet element tree; Sheet's visitors return CONTINUE, or
 * SKIP_CHILDREN_AND_SELF to prune, from startSheetElement.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.util.TreeVisitor;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * SheetElement 树的遍历者
 */
public interface SheetElementVisitor extends TreeVisitor {

	public VisitControl startSheetElement(SheetElement sheetElement);

	public boolean visitSheetElement(SheetElement sheetElement);

	public void endSheetElement(SheetElement sheetElement);
}
