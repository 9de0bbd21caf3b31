/*
 * Places marks according to the param's anchor: plate, paper, pages, impositions, gutters or the
 * sheet margin. addToSheet dispatches on the anchor to the matching elements, and
 * addToSheetElement routes a single element to addToPage or addToImpose. Each mark comes from
 * createTargetMark, which positions it from the param through updateTargetMark. sheetElementEvent
 * keeps the marks in step as elements are added to or removed from the sheet.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementRemoveEvent;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.ArrayList;
import java.util.List;

public abstract class AnchorSmartMark extends AbstractSmartMark implements Snapshotable{
    public AnchorSmartMark() { }
    public AnchorSmartMark(SmartMarkType type) { super(type); }

    public void updateTargetMark(Mark mark) {
        super.updateTargetMark(mark);
        setPosition(mark);
    }
    /**
     * Copies both anchor points and both offsets from the param; for marks on imposition cells,
     * setImposePagePosition then adjusts these per row.
     */
    private void setPosition(SheetElement sheetElement) {
        sheetElement.setElementAnchorPoint(param.getMarkAnchorPoint());
        sheetElement.setParentAnchorPoint(param.getRefAnchorPoint());
        sheetElement.setXOffset(param.getXOffset());
        sheetElement.setYOffset(param.getYOffset());
    }

    /**
     * Plate and paper anchors attach one mark to that background element when it exists. Other
     * non-margin anchors gather pages and impositions through getAnchorSheetElement and add to
     * each. Margin anchors go to addToSheetMargin.
     */
    public void addToSheet(Sheet sheet) {
        Plate plate = sheet.getPlate();
        Paper paper = sheet.getPaper();

        Anchor anchor = getParam().getAnchor();
        if(anchor == Anchor.Plate) {
            if(plate != null) {
                addToSheetElement(plate);
            }
        } else if(anchor == Anchor.Paper) {
            if(paper != null) {
                addToSheetElement(paper);
            }
        } else if(!anchor.isMarginAnchor()) {
            List<Page> pageList = new ArrayList<Page>();
            List<Impose> imposeList = new ArrayList<Impose>();
            getAnchorSheetElement(sheet, anchor, pageList, imposeList);

            for(Page page : pageList) {
                addToPage(page);
            }
            for(Impose impose : imposeList) {
                addToImpose(impose);
            }
        }else{
            addToSheetMargin(sheet);
        }
    }

    /**
     * Marks never receive child marks. Any other element that is neither a page nor an imposition
     * gets one mark attached directly.
     */
    public void addToSheetElement(SheetElement sheetElement) {
        if(sheetElement instanceof Page) {
            addToPage((Page)sheetElement);
        } else if(sheetElement instanceof Impose) {
            addToImpose((Impose)sheetElement);
        } else if(!(sheetElement instanceof Mark)){
            Mark mark = createTargetMark();
            addToSheetElement(mark, sheetElement);
        }
    }

    protected void addToPage(Page page) {
        Mark mark = createTargetMark();
        addToPage(mark, page);
    }
    /**
     * Only Page and PageBleed anchors attach the mark; for any other anchor the created mark is
     * dropped without being added. PageBleed first moves the mark to the page bleed.
     */
    protected void addToPage(Mark mark, Page page) {
        Anchor anchor = getParam().getAnchor();
        if(anchor == Anchor.Page) {
            addToSheetElement(mark, page);
        } else if(anchor == Anchor.PageBleed) {
            setPageBleedPosition(mark, page);
            addToSheetElement(mark, page);
        }
    }
    /**
     * Imposition gives one positioned mark and ImpositionBleed gives one mark with only the param
     * placement. Page or PageBleed give one mark per cell: 2 rows by 3 columns yields 6 marks,
     * each turned by its row's content rotation. Gutter anchors use one more gutter than rows or
     * columns, so 2 rows give horizontal gutters 0, 1 and 2.
     */
    protected void addToImpose(Impose impose) {
        Anchor anchor = getParam().getAnchor();
        if(anchor == Anchor.Imposition) {
            Mark mark = createTargetMark();
            setImpositionPosition(mark, impose);
            addToSheetElement(mark, impose);
        } else if(anchor == Anchor.Page || anchor == Anchor.PageBleed) {
            int rowCount = impose.getRowCount();
            int columnCount = impose.getColumnCount();
            for(int row = 0; row < rowCount; row ++) {
                for(int column = 0; column < columnCount; column ++) {
                    Mark mark = createTargetMark();
                    Page page = impose.getPage(row, column);
                    Rotation contentRotation = Impose.getDefaultPageContentRotation(impose, row);
                    setImposePagePosition(mark, contentRotation);
                    addToPage(mark, page);
                }
            }
        } else if(anchor == Anchor.ImpositionBleed) {
            Mark mark = createTargetMark();
            addToSheetElement(mark, impose);
        } else if(anchor == Anchor.GuttersHorizontal) {
            int rowCount = impose.getRowCount() + 1;
            for(int row = 0; row < rowCount; row ++) {
                Mark mark = createTargetMark();
                addToSheetElement(mark, impose.getRowGutter(row));
            }
        } else if(anchor == Anchor.GuttersVertical) {
            int columnCount = impose.getColumnCount() + 1;
            for(int column = 0; column < columnCount; column ++) {
                Mark mark = createTargetMark();
                addToSheetElement(mark, impose.getColumnGutter(column));
            }
        }
    }
    /**
     * Adds a single mark to the paper, and only when the anchor is a margin anchor and AnchorUtil
     * finds impositions for it.
     */
    protected void addToSheetMargin(Sheet sheet) {
        Anchor anchor = getParam().getAnchor();
        if(!anchor.isMarginAnchor()) return;
        Impose[] imposes = AnchorUtil.getImposes(sheet, anchor);
        if(imposes == null) return;

        Mark mark = createTargetMark();
        setSheetMarginPosition(mark, sheet);
        addToSheetElement(mark, sheet.getPaper());
    }

    protected void setPageBleedPosition(SheetElement mark, Page page) {
        AnchorUtil.setPageBleedPosition(param, mark, page);
    }
    protected void setImpositionPosition(SheetElement mark, Impose impose) {
        AnchorUtil.setImpositionPosition(param, mark, impose);
    }
    protected void setSheetMarginPosition(SheetElement mark, Sheet sheet) {
        AnchorUtil.setSheetMarginPosition(param, mark, sheet);
    }
    /**
     * Turns both anchor points and the mark's rotation by the row's content rotation. With R180
     * the offsets also flip sign, so an x offset of 3 becomes -3. Other rotations keep the param
     * offsets already set by updateTargetMark.
     */
    private void setImposePagePosition(SheetElement mark, Rotation contentRotation) {
        mark.setParentAnchorPoint(param.getRefAnchorPoint().rotate(contentRotation, false));
        mark.setElementAnchorPoint(param.getMarkAnchorPoint().rotate(contentRotation, false));
        mark.setRotation(mark.getRotation().rotate(contentRotation, false));
        if(contentRotation == Rotation.R180){
            mark.setXOffset(-param.getXOffset());
            mark.setYOffset(-param.getYOffset());
        }
    }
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
     * Margin anchors react to any non-mark addition but add a margin mark only while the sheet has
     * no bound mark, so repeated additions do not stack duplicates. Pages and impositions are
     * always passed on, and addToPage and addToImpose ignore anchors they do not handle. Plate and
     * paper additions count only for the matching anchor.
     */
    public void sheetElementEvent(SheetElementEvent event) {
        Anchor anchor = getParam().getAnchor();

        if(event instanceof SheetElementAddEvent) {
            SheetElement addedElement = ((SheetElementAddEvent)event).getAddedElement();
            if(addedElement instanceof Mark) return;
            if(anchor.isMarginAnchor()) {
                Sheet sheet = addedElement.getSheet();
                if(getBindMarks(sheet).isEmpty()) {
                    addToSheetMargin(sheet);
                }
            }else if(addedElement instanceof Page || addedElement instanceof Impose
                    || (anchor == Anchor.Plate && addedElement instanceof Plate)
                    || (anchor == Anchor.Paper && addedElement instanceof Paper)){
                addToSheetElement(addedElement);
            }
        } else if(event instanceof SheetElementRemoveEvent) {
            SheetElement removedElement = ((SheetElementRemoveEvent)event).getRemovedElement();
            // Only an imposition removal matters, and only for margin anchors: once AnchorUtil
            // finds no imposition for the anchor, every bound mark on that sheet is removed.
            if(removedElement instanceof Impose) {
                if(anchor.isMarginAnchor()) {
                    Impose[] imposes = AnchorUtil.getImposes(removedElement.getSheet(), anchor);
                    if(imposes == null) {
                        removeFromSheet(removedElement.getSheet());
                    }
                }
            }
        }
    }

    public Snapshot createSnapshot(SnapshotType snapshotType) {
        // Wraps the superclass snapshot as the parent of an AnchorSmartMarkSnapshot.
        return new AnchorSmartMarkSnapshot(this, super.createSnapshot());
    }
    private static class AnchorSmartMarkSnapshot extends Snapshot {
        public AnchorSmartMarkSnapshot(AnchorSmartMark mark, Snapshot parent) {
            super(parent);
        }

        protected void restoreState(Object target) {
            SmartMark smartMark = (SmartMark)target;
        }
    }
}
