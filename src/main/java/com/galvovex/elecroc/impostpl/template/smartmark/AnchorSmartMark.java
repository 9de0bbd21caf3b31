/*
 * Places generated marks according to the parameter's anchor: plate, paper, sheet margin, page,
 * page bleed, imposition, imposition bleed, or horizontal and vertical gutters. addToSheet finds
 * the anchor's targets in a sheet, and addToSheetElement routes a single element to the page path,
 * the imposition path or the generic path. Each path creates a mark with createTargetMark,
 * positions it and attaches it. Positioning uses the parameter's anchor points and offsets, with
 * AnchorUtil taking over for the bleed, imposition and margin cases. sheetElementEvent adds marks
 * as elements are added, and for margin anchors it removes every bound mark once
 * AnchorUtil.getImposes returns null for the sheet.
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

public abstract class AnchorSmartMark extends AbstractSmartMark implements Snapshotable {
    public AnchorSmartMark() {
    }

    public AnchorSmartMark(SmartMarkType type) {
        super(type);
    }

    /**
     * Copies the parameter's anchor points and x/y offsets onto the element. Later steps in the
     * add paths can overwrite these values; setImposePagePosition, for example, resets them for
     * pages inside an imposition.
     */
    private void setPosition(SheetElement sheetElement) {
        sheetElement.setElementAnchorPoint(param.getMarkAnchorPoint());
        sheetElement.setParentAnchorPoint(param.getRefAnchorPoint());
        sheetElement.setXOffset(param.getXOffset());
        sheetElement.setYOffset(param.getYOffset());
    }

    @Override
    public void updateTargetMark(Mark mark) {
        super.updateTargetMark(mark);
        setPosition(mark);
    }

    @Override
    public void addToSheet(Sheet sheet) {
        Plate plate = sheet.getPlate();
        Paper paper = sheet.getPaper();

        // Plate and paper anchors add marks to that background element only if the sheet has one.
        // Margin anchors go through addToSheetMargin. Every other anchor collects pages and
        // impositions and adds marks to each.
        Anchor anchor = getParam().getAnchor();
        if (anchor == Anchor.Plate) {
            if (plate != null) {
                this.addToSheetElement(plate);
            }
        } else if (anchor == Anchor.Paper) {
            if (paper != null) {
                this.addToSheetElement(paper);
            }
        } else if (anchor.isMarginAnchor()) {
            this.addToSheetMargin(sheet);
        } else {
            // getAnchorSheetElement fills both lists, and pages are handled before impositions.
            List<Page> pageList = new ArrayList<Page>();
            List<Impose> imposeList = new ArrayList<Impose>();
            getAnchorSheetElement(sheet, anchor, pageList, imposeList);

            for (Page page : pageList) {
                this.addToPage(page);
            }

            for (Impose impose : imposeList) {
                this.addToImpose(impose);
            }
        }
    }

    @Override
    public void addToSheetElement(SheetElement sheetElement) {
        // Pages and impositions take the anchor-specific paths. Any other element that is not
        // itself a mark gets one mark attached directly, with no extra positioning.
        if (sheetElement instanceof Page) {
            this.addToPage((Page) sheetElement);
        } else if (sheetElement instanceof Impose) {
            this.addToImpose((Impose) sheetElement);
        // 标记本身不再生成智能标记
        } else if(!(sheetElement instanceof Mark)) {
            Mark mark = this.createTargetMark();
            this.addToSheetElement(mark, sheetElement);
        }
    }

    protected void addToPage(Page page) {
        Mark mark = this.createTargetMark();
        this.addToPage(mark, page);
    }

    /**
     * Only the Page and PageBleed anchors attach the mark; for any other anchor the mark is
     * created but not attached. With PageBleed the mark is first repositioned against the page's
     * bleed by AnchorUtil.
     */
    protected void addToPage(Mark mark, Page page) {
        Anchor anchor = getParam().getAnchor();
        if (anchor == Anchor.Page) {
            addToSheetElement(mark, page);
        } else if (anchor == Anchor.PageBleed) {
            setPageBleedPosition(mark, page);
            addToSheetElement(mark, page);
        }
    }

    protected void addToImpose(Impose impose) {
        Anchor anchor = getParam().getAnchor();
        // With the Imposition anchor, one mark is positioned against the whole imposition and
        // attached to it.
        if (anchor == Anchor.Imposition) {
            Mark mark = this.createTargetMark();
            this.setImpositionPosition(mark, impose);
            this.addToSheetElement(mark, impose);
        } else if (anchor == Anchor.Page || anchor == Anchor.PageBleed) { // 动态添加到每一个page
            int rowCount = impose.getRowCount();
            int columnCount = impose.getColumnCount();
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    Mark mark = this.createTargetMark();
                    Page page = impose.getPage(i, j);

                    Rotation rotation = Impose.getDefaultPageContentRotation(impose, i);
                    setImposePagePosition(mark, rotation);
                    addToPage(mark, page);
                }
            }
        } else if (anchor == Anchor.ImpositionBleed) {
            // ImpositionBleed attaches one mark to the imposition with no AnchorUtil positioning
            // call, so the mark keeps whatever position createTargetMark gave it.
            Mark mark = this.createTargetMark();
            this.addToSheetElement(mark, impose);
        } else if (anchor == Anchor.GuttersHorizontal) {
            // Row gutter indices run from 0 to rowCount inclusive, each with its own mark, so 2
            // rows give 3 marks.
            int rowCount = impose.getRowCount() + 1;
            for (int i = 0; i < rowCount; i++) {
                this.addToSheetElement(this.createTargetMark(), impose.getRowGutter(i));
            }
        } else if (anchor == Anchor.GuttersVertical) {
            // Column gutters follow the same rule: 4 columns give 5 column gutters, each with its
            // own mark.
            int columnCount = impose.getColumnCount() + 1;
            for (int i = 0; i < columnCount; i++) {
                this.addToSheetElement(this.createTargetMark(), impose.getColumnGutter(i));
            }
        }
    }

    protected void addToSheetMargin(Sheet sheet) {
        Anchor anchor = getParam().getAnchor();
        // Returns at once if the anchor is not a margin anchor.
        if (!anchor.isMarginAnchor()) {
            return;
        }

        Impose[] imposes = AnchorUtil.getImposes(sheet, anchor);
        // If no impositions are found for this margin anchor, no mark is made.
        if (imposes == null) {
            return;
        }

        // Adds one mark per call, positioned against the sheet but attached to the sheet's paper.
        Mark mark = this.createTargetMark();
        this.setSheetMarginPosition(mark, sheet);
        this.addToSheetElement(mark, sheet.getPaper());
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

    private void setImposePagePosition(SheetElement mark, Rotation rotation) {
        // Both anchor points and the mark's current rotation are turned by the row's content
        // rotation.
        mark.setParentAnchorPoint(this.param.getRefAnchorPoint().rotate(rotation, false));
        mark.setElementAnchorPoint(this.param.getMarkAnchorPoint().rotate(rotation, false));
        mark.setRotation(mark.getRotation().rotate(rotation, false));
        // Offsets are negated only for R180: parameter offsets (3, -2) become (-3, 2). For every
        // other rotation the offsets stay as they were set before this call.
        if (rotation == Rotation.R180) {
            mark.setXOffset(-this.param.getXOffset());
            mark.setYOffset(-this.param.getYOffset());
        }
    }

    @Override
    public void removeFromSheet(Sheet sheet) {
        SheetElement rootElement = sheet.getRootSheetElement();
        if (rootElement == null) {
            return; // 尚未加入到sheet中
        }

        List<? extends Mark> marks = getBindMarks(sheet);
        for (Mark mark : marks) {
            mark.setOriginalSmartMark(null); // make sure the event does not fire;
            mark.getParent().removeChildSheetElement(mark);
        }

        marks.clear();
    }

    @Override
    public void sheetElementEvent(SheetElementEvent event) {
        Anchor anchor = getParam().getAnchor();
        if (event instanceof SheetElementAddEvent) {
            SheetElement addedElement = ((SheetElementAddEvent) event).getAddedElement();
            if (addedElement instanceof Mark) {
                // Do nothing
            } else {
                // For margin anchors, an added element triggers a margin mark only when the sheet
                // has no bound marks yet, so later additions do not create further margin marks.
                if (anchor.isMarginAnchor()) {
                    if (getBindMarks(addedElement.getSheet()).isEmpty()) {
                        this.addToSheetMargin(addedElement.getSheet());
                    }
                } else {
                    // Other anchors route the added element through addToSheetElement, so a new
                    // page or imposition gets its marks straight away.
                    this.addToSheetElement(addedElement);
                }
            }
        } else if (event instanceof SheetElementRemoveEvent) {
            SheetElement removedElement = ((SheetElementRemoveEvent) event).getRemovedElement();
            // Removals matter here only when an imposition is removed and the anchor is a margin
            // anchor. If the sheet then yields no impositions for this anchor, every mark bound to
            // this smart mark is removed from the sheet.
            if (removedElement instanceof Impose && anchor.isMarginAnchor()) {
                Impose[] imposes = AnchorUtil.getImposes(removedElement.getSheet(), anchor);
                if (imposes == null) {
                    this.removeFromSheet(removedElement.getSheet());
                }
            }
        }
    }

    @Override
    public Snapshot createSnapshot(SnapshotType snapshotType) {
        // The snapshot type argument is not used; the snapshot from the superclass becomes the
        // parent.
        return new AnchorSmartMarkSnapshot(this, super.createSnapshot());
    }

    private static class AnchorSmartMarkSnapshot extends Snapshot {
        public AnchorSmartMarkSnapshot(AnchorSmartMark mark, Snapshot parent) {
            super(parent);
        }

        @Override
        protected void restoreState(Object target) {
            SmartMark mark = (SmartMark) target;
        }
    }
}
