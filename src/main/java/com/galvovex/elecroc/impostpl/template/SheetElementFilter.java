/*
 * Predicate over sheet elements; Sheet passes one to its point lookups for element views.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * SheetElement 过滤器
 */
public interface SheetElementFilter {

	public boolean accept(SheetElement sheetElement);
}
