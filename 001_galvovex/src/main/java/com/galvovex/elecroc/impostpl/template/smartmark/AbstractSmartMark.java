/*
 * Base for smart marks that put Mark elements into a sheet's element tree and later find and
 * remove them through the back-reference each Mark keeps to the smart mark that made it.
 * Subclasses supply addToSheetElement(parent), and the two-argument helper does the actual attach.
 * updateTargetMark copies rotation, lock state and visible side from the param and sets that
 * back-reference. getBindMarks collects marks whose back-reference is this object, and the removal
 * methods then detach those marks. autoSetCrossLength feeds a generated mark's computed repeat
 * length back into a repeatable param.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.Repeatable;
import com.galvovex.elecroc.impostpl.template.elements.marks.barmarks.BarMark;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementRemoveEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public abstract class AbstractSmartMark extends SmartMark {

    public AbstractSmartMark() {
        super();
    }

    public AbstractSmartMark(SmartMarkType type) {
        super(type);
    }

    /**
     * 添加智能标记到 parent 之下
     */
    protected abstract void addToSheetElement(SheetElement parent);

    /**
     * A null mark or a null parent is ignored, so callers can pass a freshly created mark through
     * without checking it first.
     */
    protected void addToSheetElement(Mark mark, SheetElement parent) {
        if (mark == null || parent == null)
            return;

        parent.addChildSheetElement(mark);
    }

    /**
     * Acts only when both the mark and the param are Repeatable. It also needs the param's repeat
     * length to be unset (zero or negative), or a custom param to flag both cross surfaces;
     * otherwise a positive length already on the param is kept.
     */
    protected void autoSetCrossLength(Mark mark) {
        if (mark == null || !(mark instanceof Repeatable))
            return;

        if (!(getParam() instanceof Repeatable))
            return;

        Repeatable repeatMark = (Repeatable) mark;
        Repeatable repeatParam = (Repeatable) getParam();
        if (!(repeatParam.getRepeatLength().getValue() <= 0 || isBothCrossSurface(repeatParam)))
            return;

        // Bar marks, and marks from a CustomSmartMark, pass the Imposition or ImpositionBleed
        // anchor to the length calculation; every other combination uses the anchor-less overload.
        // Each branch copies the mark's resulting length into the param, so once that value is
        // positive, later calls return early unless both-cross-surface is set.
        Anchor anchor = getParam().getAnchor();
        if (mark instanceof BarMark && anchor == Anchor.Imposition) {// 色带标记
            Util.autoSetCrossLength(mark, Anchor.Imposition);
            repeatParam.setRepeatLength(repeatMark.getRepeatLength());

        } else if (mark instanceof BarMark && anchor == Anchor.ImpositionBleed) {// 色带标记
            Util.autoSetCrossLength(mark, Anchor.ImpositionBleed);
            repeatParam.setRepeatLength(repeatMark.getRepeatLength());

        } else if (mark.getOriginalSmartMark() instanceof CustomSmartMark && anchor == Anchor.ImpositionBleed) {
            Util.autoSetCrossLength(mark, Anchor.ImpositionBleed);
            repeatParam.setRepeatLength(repeatMark.getRepeatLength());

        } else if (mark.getOriginalSmartMark() instanceof CustomSmartMark && anchor == Anchor.Imposition) {
            Util.autoSetCrossLength(mark, Anchor.Imposition);
            repeatParam.setRepeatLength(repeatMark.getRepeatLength());

        } else {
            Util.autoSetCrossLength(mark);
            repeatParam.setRepeatLength(repeatMark.getRepeatLength());
        }
    }

    /**
     * Only CustomSmartMarkParam carries this flag; any other Repeatable counts as false.
     */
    private boolean isBothCrossSurface(Repeatable repeatParam) {
        if (repeatParam instanceof CustomSmartMarkParam) {
            CustomSmartMarkParam customSmartMarkParam = (CustomSmartMarkParam) repeatParam;
            return customSmartMarkParam.isBothCrossSurface();
        }
        return false;
    }

    public List<Mark> getBindMarks(Sheet sheet, SheetElementFilter filter) {
        return getBindMarks(sheet.getRootSheetElement(), filter);
    }

    /**
     * Walks the subtree with reverseVisit and keeps Mark elements that pass the optional filter (a
     * null filter accepts all) and whose original smart mark is this instance.
     */
    public List<Mark> getBindMarks(SheetElement sheetElement, final SheetElementFilter filter) {
        final List<Mark> elements = new ArrayList<Mark>();
        sheetElement.reverseVisit(new VisitorAdapter() {
            public boolean visitSheetElement(SheetElement sheetElement) {
                if (sheetElement instanceof Mark && accept(sheetElement)) {
                    Mark mark = (Mark) sheetElement;
                    // Identity comparison: marks bound to another instance of the same smart mark
                    // type are not collected.
                    if (mark.getOriginalSmartMark() == AbstractSmartMark.this)
                        elements.add(mark);
                }
                return true;
            }

            public boolean accept(SheetElement sheetElement) {
                if (filter != null && !filter.accept(sheetElement))
                    return false;
                return true;
            }
        });

        return elements;
    }

    /**
     * Nothing is changed when param or mark is null. Otherwise the mark is re-enabled and bound to
     * this smart mark, which is the link getBindMarks matches on.
     */
    public void updateTargetMark(Mark mark) {
        if (this.param == null || mark == null)
            return;

        mark.setRotation(this.param.getRotation());
        mark.setLockState(this.param.getLockState());
        mark.setVisibleSide(this.param.getVisibleSide());
        mark.setEnabled(true);
        mark.setOriginalSmartMark(this);
    }

    /**
     * Stops if the sheet has no root. Each bound mark's back-reference is cleared before it is
     * detached from its parent, so the detached mark no longer matches this smart mark.
     */
    public void removeFromSheet(Sheet sheet) {
        SheetElement rootElement = sheet.getRootSheetElement();
        if (rootElement == null)
            return;

        List<? extends Mark> marks = getBindMarks(sheet);
        for (Mark mark : marks) {
            mark.setOriginalSmartMark(null);
            mark.getParent().removeChildSheetElement(mark);
        }

        marks.clear();
    }

    /**
     * Same detach pass as removeFromSheet, but over one subtree and with no filter; a null element
     * is ignored.
     */
    public void removeFromElement(SheetElement sheetElement) {
        if (sheetElement == null)
            return;

        List<? extends Mark> marks = getBindMarks(sheetElement, null);
        for (Mark mark : marks) {
            mark.setOriginalSmartMark(null);
            mark.getParent().removeChildSheetElement(mark);
        }

        marks.clear();
    }

    /**
     * The default save and load hooks add and read no XML content of their own.
     */
    protected void saveSmartMarkToElement(Element element, SaveHelper helper) {
    }

    protected void loadSmartMarkFromElement(Element element, LoadHelper helper) {
    }

    /**
     * An added element that is not a Mark gets a new mark from the subclass's addToSheetElement.
     * Because Marks are skipped, adding a mark, including one created here, never causes a further
     * mark beneath it.
     */
    public void sheetElementEvent(SheetElementEvent event) {
        if (event instanceof SheetElementAddEvent) {
            SheetElement addedElement = ((SheetElementAddEvent) event).getAddedElement();
            if (addedElement instanceof Mark)
                return;

            addToSheetElement(addedElement);
        } else if (event instanceof SheetElementRemoveEvent) {
            SheetElement removedElement = ((SheetElementRemoveEvent) event).getRemovedElement();
            if (!(removedElement instanceof Mark))
                return;

            Mark mark = (Mark) removedElement;
            SmartMark smartMark = mark.getOriginalSmartMark();
        }
    }

}
