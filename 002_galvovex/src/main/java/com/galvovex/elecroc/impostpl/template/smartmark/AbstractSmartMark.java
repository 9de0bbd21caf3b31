/*
 * Shared base for smart marks that place generated marks into a sheet's element tree and later
 * find and remove them. A mark belongs to this smart mark once updateTargetMark has stamped it
 * with this instance. getBindMarks walks a subtree and collects those marks, and both remove
 * methods detach what it returns. Subclasses supply addToSheetElement, which sheetElementEvent
 * calls for each non-mark element added to the sheet.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementRemoveEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public abstract class AbstractSmartMark extends SmartMark{
    public AbstractSmartMark() { }
    public AbstractSmartMark(SmartMarkType type) { super(type); }

    public List<Mark> getBindMarks(Sheet sheet, final SheetElementFilter filter) {
        return getBindMarks(sheet.getRootSheetElement(), filter);
    }

    /**
     * Collects marks in the subtree whose original smart mark is this exact instance (reference
     * equality), optionally narrowed by filter; a null filter accepts every mark. The visitor
     * returns true for every element, matched or not.
     */
    public List<Mark> getBindMarks(SheetElement sheetElement, final SheetElementFilter filter) {
        final List<Mark> elements = new ArrayList<Mark>();
        sheetElement.reverseVisit(new VisitorAdapter() {
            public boolean visitSheetElement(SheetElement sheetElement) {
                if(sheetElement instanceof Mark && accept(sheetElement)) {
                    Mark mark = (Mark)sheetElement;
                    if(mark.getOriginalSmartMark()== AbstractSmartMark.this) {
                        elements.add((Mark) sheetElement);
                    }
                }
                return true;
            }
            public boolean accept(SheetElement element) {
                if(filter != null) {
                    if(!filter.accept(element)) return false;
                }
                return true;
            }
        });
        return elements;
    }

    protected abstract void addToSheetElement(SheetElement sheetElement);
    /**
     * A null mark or null parent is ignored, so callers can pass results straight through.
     */
    protected void addToSheetElement(Mark mark, SheetElement parent) {
        if(mark == null) return;
        if(parent == null) return;
        parent.addChildSheetElement(mark);
    }
    /**
     * Runs only when both the mark and the param are Repeatable and the param's repeat length is
     * not yet positive. The length computed on the mark is then written back to the param, so
     * later marks skip this step. For example, a param length of 0 triggers the computation; once
     * a length such as 12 is stored, later marks no longer trigger it.
     */
    protected void autoSetCrossLength(Mark mark) {
        if(mark == null) return;
        if(!(mark instanceof Repeatable)) return;
        if(!(getParam() instanceof Repeatable)) return;
        Repeatable thisRepeat = (Repeatable)mark;
        Repeatable paramRepeat = (Repeatable)getParam();
        //noinspection ConstantConditions
        if(paramRepeat.getRepeatLength().getValue() > 0) return;

        Util.autoSetCrossLength(mark);
        paramRepeat.setRepeatLength(thisRepeat.getRepeatLength());
    }

    /**
     * Binds the mark to this smart mark. getBindMarks matches on that binding, so a mark that
     * skips this call is never found or removed.
     */
    public void updateTargetMark(Mark mark) {
        if(param == null) return;
        if(mark == null) return;
        mark.setRotation(param.getRotation());
        mark.setLockState(param.getLockState());
        mark.setVisibleSide(param.getVisibleSide());
        mark.setEnabled(true);
        mark.setOriginalSmartMark(this);
    }

    /**
     * Marks are gathered first and detached afterwards, so the tree is not changed while the
     * visitor walks it. Each mark is unbound before it is removed. Clearing only empties the local
     * list.
     */
    public void removeFromSheet(Sheet sheet) {
        SheetElement rootElement = sheet.getRootSheetElement();
        if(rootElement == null) return;

        List<? extends Mark> marks = getBindMarks(sheet);
        for(Mark mark : marks) {
            mark.setOriginalSmartMark(null);
            mark.getParent().removeChildSheetElement(mark);
        }
        marks.clear();
    }
    /**
     * Same as removeFromSheet but limited to one subtree with no filter; a null element is
     * ignored.
     */
    public void removeFromElement(SheetElement sheetElement) {
        if(sheetElement == null) return;

        List<? extends Mark> marks = getBindMarks(sheetElement, null);
        for(Mark mark : marks) {
            mark.setOriginalSmartMark(null);
            mark.getParent().removeChildSheetElement(mark);
        }
        marks.clear();
    }

    public void sheetElementEvent(SheetElementEvent event) {
        if(event instanceof SheetElementAddEvent) {
            SheetElement addedElement = ((SheetElementAddEvent)event).getAddedElement();
            // Marks are skipped, so adding a mark never leads to further marks through this path.
            if(addedElement instanceof Mark) return;
            addToSheetElement(addedElement);
        } else if(event instanceof SheetElementRemoveEvent) {
            SheetElement removedElement = ((SheetElementRemoveEvent)event).getRemovedElement();
            if(removedElement instanceof Mark) {
                Mark mark = (Mark)removedElement;
                SmartMark smartMark = mark.getOriginalSmartMark();
            }
        }
    }

    protected void saveSmartMarkToElement(Element element, SaveHelper helper) {
    }
    protected void loadSmartMarkFromElement(Element element, LoadHelper helper) {
    }
}
