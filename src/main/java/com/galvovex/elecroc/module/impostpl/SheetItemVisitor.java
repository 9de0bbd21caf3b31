package com.galvovex.elecroc.module.impostpl;

import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

/**
 * Visits the items of a template tree; returning false stops the walk.
 */
public interface SheetItemVisitor {

    public boolean visitSheetItem(SheetItem item);
}
