/*
 * Provides a do-nothing implementation of both the visitor and the filter interfaces. Every
 * element is started with CONTINUE, visited with true and accepted, so a subclass overrides only
 * the callbacks it needs.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * SheetElementVisitor，SheetElementFilter的简单实现，
 * 都返回true或SheetElementVisitor.VisitControl.CONTINUE
 * 由用户根据自己的情况来重写某些方法实现过滤
 */
public class VisitorAdapter implements SheetElementVisitor, SheetElementFilter {

    public VisitControl startSheetElement(SheetElement sheetElement) {
        return VisitControl.CONTINUE;
    }

    public boolean visitSheetElement(SheetElement sheetElement) {
        return true;
    }

    public void endSheetElement(SheetElement sheetElement) {
    }

    public boolean accept(SheetElement sheetElement) {
        return true;
    }
}
