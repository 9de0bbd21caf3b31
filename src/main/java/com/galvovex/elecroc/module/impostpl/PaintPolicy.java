package com.galvovex.elecroc.module.impostpl;

import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

/**
 * Decides which sheet items a template preview paints and how.
 */
public interface PaintPolicy {

    public boolean needPaint(SheetItem sheetItem);

    public float getPagePreviewImageScale();

    public boolean paintBlankPage();

    public boolean paintPageBorder();
}
