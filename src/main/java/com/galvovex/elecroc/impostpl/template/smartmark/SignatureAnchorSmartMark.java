/*
 * Abstract smart mark that binds marks to signature pages and hands per-page placement to a
 * SignaturePageLocateAlgorithm. The algorithm is chosen from the param's offset origin and bind
 * edge. updateAlgorithm builds a fresh algorithm on each updateTargetMark call before the mark is
 * passed to it. addToSheet and changePageOrder read that same field, so they rely on an earlier
 * updateTargetMark. Page add events produce a mark only when the new page's front page number
 * equals the param's page number, and snapshots wrap the superclass snapshot.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.BindEdge;
import com.galvovex.elecroc.impostpl.template.OffsetOrigin;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.List;

/**
 * 折手标记
 */
public abstract class SignatureAnchorSmartMark extends AbstractSmartMark implements Snapshotable {

    /**
     * Assigned only in updateAlgorithm.
     */
    private SignaturePageLocateAlgorithm algorithm;

    public SignatureAnchorSmartMark() {
        super();
    }

    public SignatureAnchorSmartMark(SmartMarkType type) {
        super(type);
    }

    /**
     * 更新标记
     */
    @Override
    public void updateTargetMark(Mark mark) {
        // The superclass binding runs first, so the mark already carries rotation, lock state and
        // its back-reference when the algorithm places it.
        super.updateTargetMark(mark);
        updateAlgorithm();
        algorithm.addMark(mark);
    }

    /**
     * Same as the single-argument version, but the algorithm places the mark against the given
     * page.
     */
    public void updateTargetMark(Mark mark, Page page) {
        super.updateTargetMark(mark);
        updateAlgorithm();
        algorithm.addMark(mark, page);
    }

    /**
     * 添加标记
     */
    @Override
    public void addToSheet(Sheet sheet) {
        Mark mark = createTargetMark();
        // For each page the algorithm locates with the first-of-signature flag set, a separate
        // mark is created for that page and attached as its child.
        List<Page> pageList = algorithm.findLocationPage(/* firstOfSignatureMark */true, sheet);
        for (Page page : pageList) {
            Mark _mark = createTargetMark(page);
            page.addChildSheetElement(_mark);
        }
    }

    /**
     * Moves each located page to follow the last page element of its parent. The parent is cast to
     * Impose without a check, so a located page outside an Impose raises ClassCastException.
     */
    public void changePageOrder(Sheet sheet) {
        List<Page> pageList = algorithm.findLocationPage(/* firstOfSignatureMark */true, sheet);
        for (Page page : pageList) {
            Impose impose = (Impose) page.getParent();
            impose.moveElementAfterTarget(page, impose.getLastPageElement());
        }
    }

    /**
     * 根据智能标记参数，以及 与 书背 之间的距离所属的边，来选择对应的算法
     */
    private void updateAlgorithm() {
        // The param must be a SignatureSmartMarkParam or the cast throws. Any offset origin other
        // than BindEdge or FaceEdge falls through to the side algorithms, chosen by bind edge
        // alone; for example Head with BindEdge.Right gives
        // SignatureRightBasedPageSideLocateAlgorithm.
        SignatureSmartMarkParam param = (SignatureSmartMarkParam) getParam();
        if ((param.getOffsetOrigin() == OffsetOrigin.BindEdge && param.getBindEdge() == BindEdge.Left) ||
                (param.getOffsetOrigin() == OffsetOrigin.FaceEdge && param.getBindEdge() == BindEdge.Right)) {
            algorithm = new SignatureLeftBasedPageTopLocateAlgorithm(param);
        } else if ((param.getOffsetOrigin() == OffsetOrigin.FaceEdge && param.getBindEdge() == BindEdge.Left) ||
                (param.getOffsetOrigin() == OffsetOrigin.BindEdge && param.getBindEdge() == BindEdge.Right)) {
            algorithm = new SignatureRightBasedPageTopLocateAlgorithm(param);
        } else if (param.getBindEdge() == BindEdge.Left) {
            algorithm = new SignatureLeftBasedPageSideLocateAlgorithm(param);
        } else {
            algorithm = new SignatureRightBasedPageSideLocateAlgorithm(param);
        }
    }

    /**
     * The created mark goes through the null-checking helper, so a null from createTargetMark adds
     * nothing.
     */
    @Override
    public void addToSheetElement(SheetElement parent) {
        // 标记之下不再添加标记
        if (!(parent instanceof Mark)) {
            Mark mark = createTargetMark();
            super.addToSheetElement(mark, parent);
        }
    }

    /**
     * Works only for margin anchors, and stops if AnchorUtil returns null imposes. Otherwise it
     * positions one mark through AnchorUtil and attaches it to the sheet's paper rather than to a
     * page.
     */
    protected void addToSheetMargin(Sheet sheet) {
        Anchor anchor = getParam().getAnchor();
        if (!anchor.isMarginAnchor()) {
            return;
        }

        Impose[] imposes = AnchorUtil.getImposes(sheet, anchor);
        if (imposes == null)
            return;

        Mark mark = createTargetMark();
        setSheetMarginPosition(mark, sheet);
        addToSheetElement(mark, sheet.getPaper());
    }

    protected void setSheetMarginPosition(SheetElement element, Sheet sheet) {
        AnchorUtil.setSheetMarginPosition(param, element, sheet);
    }

    @Override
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

    @Override
    public void sheetElementEvent(SheetElementEvent event) {
        if (event instanceof SheetElementAddEvent) {
            SheetElement addedElement = ((SheetElementAddEvent) event).getAddedElement();
            if (addedElement instanceof Mark)
                return;

            // Only Page additions lead anywhere; a page whose front content page number differs
            // from the param's page number is left without a mark.
            if (addedElement instanceof Page) {
                if (((Page) addedElement).getFrontPageContent().getPageNo() != ((SignatureSmartMarkParam) getParam())
                        .getPageNo())
                    return;
                addToSheetElement(addedElement);
            }
        }
    }

    /**
     * Holds no state of its own; the constructor passes only the parent snapshot on.
     */
    private static class AnchorSmartMarkSnapshot extends Snapshot {

        public AnchorSmartMarkSnapshot(SignatureAnchorSmartMark smartMark, Snapshot parentSnapshot) {
            super(parentSnapshot);
        }

        @Override
        protected void restoreState(Object didStore) {
        }

    }

    /**
     * The type argument is not forwarded; the superclass's no-argument snapshot becomes the
     * parent.
     */
    @Override
    public Snapshot createSnapshot(SnapshotType type) {
        return new AnchorSmartMarkSnapshot(this, super.createSnapshot());
    }
}
