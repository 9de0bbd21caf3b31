/*
 * Keeps a pair of GuideLine marks on a plate's Paper in step with one set of settings: side,
 * length, width, the two line widths, C/M/Y/K and spot flags, and separate left and right
 * switches. Every setter stores its field and then calls updateMarks, which creates the two lines
 * on first use and pushes all settings onto both. addToSheet and Paper add events attach the lines
 * to the Paper. removeFromSheet and Paper remove events find this mark's own lines under the Paper
 * by identity and detach them. The settings are saved to and loaded from XML attributes, and a
 * snapshot copies them and calls updateMarks when it restores them.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLine;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.GuideLineSide;
import com.galvovex.elecroc.impostpl.template.event.SheetElementAddEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementRemoveEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class GuideLineSmartMark extends SmartMark implements Snapshotable {
    public static final String TAG_NAME = "GuideLineMark";

    private GuideLineSide guideLineSide = GuideLineSide.UP;
    private float length = GuideLine.DEFAULT_LENGTH.toPtValue();
    /**
     * The default width is a quarter of the default length, the same rule createDefault and
     * loading use when no Width is given.
     */
    private float width = GuideLine.DEFAULT_LENGTH.toPtValue() / 4;
    private float lineWidth = GuideLine.DEFAULT_LINEWIDTH.toPtValue();
    private float lineWidthTop = GuideLine.DEFAULT_LINEWIDTH.toPtValue();
    /**
     * Each channel flag is copied unchanged onto both lines by updateMarks.
     */
    private boolean c = true, m = true, y = true, k = true;
    private boolean withSpot = true;

    private boolean enabled = true;
    /**
     * These two lines are built lazily by the getters below. Removal finds lines under the Paper
     * by identity with these fields, so a line not held here is never detached by this mark.
     */
    private GuideLine guideline1 = null;
    private GuideLine guideline2 = null;
    /**
     * hasLeft gates guideline1 and hasRight gates guideline2, so by default only the second line
     * is enabled.
     */
    private boolean hasLeft = false, hasRight = true;

    public GuideLineSmartMark() {
        super(SmartMarkType.GuideLineSmartMark);
    }

    @Override
    public void copyTo(Object object, CopyHelper helper) {
        // The copy gets, through the helper, its own copies of this mark's two lines in place of
        // the originals.
        GuideLineSmartMark mark = (GuideLineSmartMark) object;
        mark.guideline1 = (GuideLine) helper.copy(guideline1);
        mark.guideline2 = (GuideLine) helper.copy(guideline2);
    }

    private synchronized List<GuideLine> getGuideLines() {
        // Refreshing first means callers always receive two non-null lines that carry the current
        // settings. The list from Arrays.asList has a fixed size of two.
        updateMarks();
        return Arrays.asList(guideline1, guideline2);
    }

    private synchronized GuideLine getGuideline1() {
        // The side passed here only seeds the new line; updateMarks applies the current side again
        // on every call.
        if (guideline1 == null)
            guideline1 = new GuideLine(guideLineSide, false);
        return guideline1;
    }

    private synchronized GuideLine getGuideline2() {
        // Differs from getGuideline1 only in the boolean passed to the GuideLine constructor.
        if (guideline2 == null)
            guideline2 = new GuideLine(guideLineSide, true);
        return guideline2;
    }

    /**
     * Runs after each setter, after loading and after a snapshot restore. The lines therefore
     * never keep values older than the fields.
     */
    private void updateMarks() {
        getGuideline1();
        if (guideline1 != null) {
            guideline1.setGuideLineSide(guideLineSide);
            guideline1.setLength(new FixedValue(length));
            guideline1.setWidth(new FixedValue(width));
            guideline1.setLineWidth(new FixedValue(lineWidth));
            guideline1.setLineWidthTop(new FixedValue(lineWidthTop));
            guideline1.setC(c);
            guideline1.setM(m);
            guideline1.setY(y);
            guideline1.setK(k);
            guideline1.setWithSpot(withSpot);
            // The first line is enabled only when the mark is enabled and hasLeft is set. For
            // example, the defaults (enabled true, hasLeft false) leave it disabled.
            guideline1.setEnabled(enabled && hasLeft);
            // This back-link ties the line to this smart mark; removeSmartMark clears it before
            // detaching the line.
            guideline1.setOriginalSmartMark(this);
        }

        getGuideline2();
        if (guideline2 != null) {
            guideline2.setGuideLineSide(guideLineSide);
            guideline2.setLength(new FixedValue(length));
            guideline2.setWidth(new FixedValue(width));
            guideline2.setLineWidth(new FixedValue(lineWidth));
            guideline2.setLineWidthTop(new FixedValue(lineWidthTop));
            guideline2.setC(c);
            guideline2.setM(m);
            guideline2.setY(y);
            guideline2.setK(k);
            guideline2.setWithSpot(withSpot);
            // With the default hasRight true, this line follows enabled alone.
            guideline2.setEnabled(enabled && hasRight);
            guideline2.setOriginalSmartMark(this);
        }
    }

    public GuideLineSide getGuideLineSide() {
        return guideLineSide;
    }

    /**
     * Each setter below follows the same order: store the field, then call updateMarks, so both
     * lines pick up the change at once.
     */
    public void setGuideLineSide(GuideLineSide guideLineSide) {
        this.guideLineSide = guideLineSide;
        updateMarks();
    }

    public void setEnabled(boolean value) {
        enabled = value;
        updateMarks();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
        updateMarks();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        updateMarks();
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        updateMarks();
    }

    public float getLineWidthTop() {
        return lineWidthTop;
    }

    public void setLineWidthTop(float lineWidthTop) {
        this.lineWidthTop = lineWidthTop;
        updateMarks();
    }

    public boolean isC() {
        return c;
    }

    public void setC(boolean c) {
        this.c = c;
        updateMarks();
    }

    public boolean isM() {
        return m;
    }

    public void setM(boolean m) {
        this.m = m;
        updateMarks();
    }

    public boolean isY() {
        return y;
    }

    public void setY(boolean y) {
        this.y = y;
        updateMarks();
    }

    public boolean isK() {
        return k;
    }

    public void setK(boolean k) {
        this.k = k;
        updateMarks();
    }

    public boolean isWithSpot() {
        return withSpot;
    }

    public void setWithSpot(boolean withSpot) {
        this.withSpot = withSpot;
        updateMarks();
    }

    public boolean isHasLeft() {
        return hasLeft;
    }

    public void setHasLeft(boolean hasLeft) {
        this.hasLeft = hasLeft;
        updateMarks();
    }

    public boolean isHasRight() {
        return hasRight;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
        updateMarks();
    }

    @Override
    public void addToSheet(Sheet sheet) {
        // Lines are attached only when the sheet root is a Plate that has a Paper; in every other
        // case nothing is added.
        SheetElement sheetElement = sheet.getRootSheetElement();
        if (sheetElement instanceof Plate) {
            Plate plate = (Plate) sheetElement;
            Paper paper = plate.getPaper();
            if (paper != null) {
                paper.addChildSheetElements(getGuideLines());
            }
        }
    }

    /**
     * Clears each mark's back-link and then detaches the mark from its parent. Each mark must
     * therefore have a parent, as marks found by walking a Paper do.
     */
    private void removeSmartMark(List<? extends Mark> marks) {
        for (Mark mark : marks) {
            mark.setOriginalSmartMark(null);
            SheetElement parent = mark.getParent();
            parent.removeChildSheetElement(mark);
        }
    }

    @Override
    public void removeFromSheet(Sheet sheet) {
        SheetElement sheetElement = sheet.getRootSheetElement();
        if (sheetElement instanceof Plate) {
            Plate plate = (Plate) sheetElement;
            Paper paper = plate.getPaper();
            if (paper != null) {
                // getBindMarks returns a fresh list, so clearing it after removal only empties
                // that local list and leaves the lines themselves untouched.
                List<? extends Mark> marks = getBindMarks(sheet);
                removeSmartMark(marks);
                marks.clear();
            }
        }
    }

    @Override
    public void removeFromElement(SheetElement sheetElement) {
    }

    /**
     * Makes the lines follow the Paper. A newly added Paper receives both lines, and a removed
     * Paper has only this mark's lines detached from it.
     */
    public void sheetElementEvent(SheetElementEvent event) {
        if (event instanceof SheetElementAddEvent) {
            SheetElementAddEvent event2 = (SheetElementAddEvent) event;
            SheetElement sheetElement = event2.getAddedElement();
            if (sheetElement instanceof Paper) {
                Paper paper = (Paper) sheetElement;
                paper.addChildSheetElements(getGuideLines());
            }
        } else if (event instanceof SheetElementRemoveEvent) {
            SheetElementRemoveEvent event2 = (SheetElementRemoveEvent) event;
            SheetElement sheetElement = event2.getRemovedElement();
            if (sheetElement instanceof Paper) {
                Paper paper = (Paper) sheetElement;
                List<? extends Mark> marks = getBindMarks(paper);
                removeSmartMark(marks);
                marks.clear();
            }
        }
    }

    /**
     * Sets the same values as the field initializers. withSpot, hasLeft and hasRight keep their
     * initial values. Because each setter calls updateMarks, both lines exist once this returns.
     */
    public static GuideLineSmartMark createDefault() {
        GuideLineSmartMark mark = new GuideLineSmartMark();
        mark.setEnabled(true);
        mark.setLength(GuideLine.DEFAULT_LENGTH.toPtValue());
        mark.setWidth(GuideLine.DEFAULT_LENGTH.toPtValue() / 4);
        mark.setLineWidth(GuideLine.DEFAULT_LINEWIDTH.toPtValue());
        mark.setLineWidthTop(GuideLine.DEFAULT_LINEWIDTH.toPtValue());
        mark.setC(true);
        mark.setM(true);
        mark.setY(true);
        mark.setK(true);
        mark.setGuideLineSide(GuideLineSide.UP);
        return mark;
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);
        // A stored element without a type falls back to this class's type and that type's name.
        if (type == null) {
            type = SmartMarkType.GuideLineSmartMark;
            name = type.getName();
        }
    }

    @Override
    protected void loadSmartMarkFromElement(Element element, LoadHelper helper) {
        // A missing attribute falls back to a default. Enabled defaults to false here, unlike a
        // newly constructed mark, which starts enabled.
        this.enabled = XMLUtil.parseBooleanValue(element, "Enabled", false);
        this.length = XMLUtil.parseFloatValue(element, "Length", GuideLine.DEFAULT_LENGTH.toPtValue());
        this.width = XMLUtil.parseFloatValue(element, "Width", GuideLine.DEFAULT_LENGTH.toPtValue() / 4);
        this.lineWidth = XMLUtil.parseFloatValue(element, "LineWidth", GuideLine.DEFAULT_LINEWIDTH.toPtValue());
        // LineWidth is read before this point so that it can serve as the fallback. For example,
        // LineWidth="0.5" with no LineWidthTop gives 0.5 for both widths.
        String lineWidthTopStr = element.getAttribute("LineWidthTop");
        if (lineWidthTopStr == null || lineWidthTopStr.equals("")) {
            lineWidthTop = lineWidth;
        } else {
            // Float.parseFloat throws NumberFormatException for text that is not a number.
            lineWidthTop = Float.parseFloat(lineWidthTopStr);
        }
        this.c = XMLUtil.parseBooleanValue(element, "C", true);
        this.m = XMLUtil.parseBooleanValue(element, "M", true);
        this.y = XMLUtil.parseBooleanValue(element, "Y", true);
        this.k = XMLUtil.parseBooleanValue(element, "K", true);
        this.withSpot = XMLUtil.parseBooleanValue(element, "WithSpot", true);

        String guideLineSideStr = element.getAttribute("GuideLineSide");
        if (guideLineSideStr == null || guideLineSideStr.equals("")) {
            guideLineSideStr = GuideLineSide.UP.name();
        }
        // valueOf needs the exact enum constant name, as written by saveSmartMarkToElement; any
        // other text throws IllegalArgumentException.
        this.guideLineSide = GuideLineSide.valueOf(guideLineSideStr);
        this.hasLeft = XMLUtil.parseBooleanValue(element, "HasLeft", false);
        this.hasRight = XMLUtil.parseBooleanValue(element, "HasRight", true);

        // The fields above were set directly rather than through the setters, so the lines are
        // refreshed once here.
        updateMarks();
    }

    @Override
    protected void saveSmartMarkToElement(Element element, SaveHelper helper) {
        // These attribute names match the ones read by loadSmartMarkFromElement, so a save
        // followed by a load brings back each of the thirteen settings.
        element.setAttribute("Enabled", String.valueOf(isEnabled()));
        element.setAttribute("LineWidth", String.valueOf(getLineWidth()));
        element.setAttribute("LineWidthTop", String.valueOf(getLineWidthTop()));
        element.setAttribute("Length", String.valueOf(getLength()));
        element.setAttribute("Width", String.valueOf(getWidth()));
        element.setAttribute("C", String.valueOf(isC()));
        element.setAttribute("M", String.valueOf(isM()));
        element.setAttribute("Y", String.valueOf(isY()));
        element.setAttribute("K", String.valueOf(isK()));
        element.setAttribute("WithSpot", String.valueOf(isWithSpot()));

        element.setAttribute("GuideLineSide", getGuideLineSide().name());
        element.setAttribute("HasLeft", String.valueOf(isHasLeft()));
        element.setAttribute("HasRight", String.valueOf(isHasRight()));
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }


    @Override
    public Snapshot createSnapshot(SnapshotType type) {
        // The snapshot type is not consulted; every snapshot holds the full set of settings.
        return new GuideLineSmartMarkSnapshot(this);
    }

    /**
     * Holds copies of the settings only, not the lines. restoreState writes the settings back into
     * the same mark, whose existing lines then take the restored values.
     */
    private static class GuideLineSmartMarkSnapshot extends Snapshot {
        private GuideLineSide guideLineSide;
        private float length;
        private float width;
        private float lineWidth;
        private float lineWidthTop;
        private boolean c, m, y, k;
        private boolean withSpot;

        private boolean hasLeft;
        private boolean hasRight;

        private boolean enabled;

        public GuideLineSmartMarkSnapshot(GuideLineSmartMark mark) {
            this.guideLineSide = mark.guideLineSide;
            this.length = mark.length;
            this.width = mark.width;
            this.lineWidth = mark.lineWidth;
            this.lineWidthTop = mark.lineWidthTop;
            this.c = mark.c;
            this.m = mark.m;
            this.y = mark.y;
            this.k = mark.k;
            this.withSpot = mark.withSpot;

            this.hasLeft = mark.hasLeft;
            this.hasRight = mark.hasRight;

            this.enabled = mark.enabled;
        }

        @Override
        protected void restoreState(Object object) {
            GuideLineSmartMark mark = (GuideLineSmartMark) object;
            mark.guideLineSide = this.guideLineSide;
            mark.length = this.length;
            mark.width = this.width;
            mark.lineWidth = this.lineWidth;
            mark.lineWidthTop = this.lineWidthTop;
            mark.c = this.c;
            mark.m = this.m;
            mark.y = this.y;
            mark.k = this.k;
            mark.withSpot = this.withSpot;

            mark.hasLeft = this.hasLeft;
            mark.hasRight = this.hasRight;

            mark.enabled = this.enabled;
            // The fields were assigned directly, so this call is what carries the restored values
            // to the two lines.
            mark.updateMarks();
        }
    }

    @Override
    public Mark createTargetMark() {
        // This mark has no single target mark; its two lines come from getGuideLines instead.
        return null;
    }

    @Override
    public void updateTargetMark(Mark mark) {
    }

    @Override
    public List<GuideLine> getBindMarks(Sheet sheet, SheetElementFilter filter) {
        // This empty list is returned when the root is not a Plate or the Plate has no Paper. The
        // filter argument is not consulted.
        List<GuideLine> elements = new ArrayList<GuideLine>(2);
        SheetElement sheetElement = sheet.getRootSheetElement();
        if (sheetElement instanceof Plate) {
            Plate plate = (Plate) sheetElement;
            Paper paper = plate.getPaper();
            if (paper != null) {
                return getBindMarks(paper);
            }
        }
        return elements;
    }

    /**
     * Collects only the GuideLines held by this mark. Removal paths therefore detach only this
     * mark's lines under the Paper.
     */
    private List<GuideLine> getBindMarks(Paper paper) {
        final List<GuideLine> elements = new ArrayList<GuideLine>(2);
        if (paper != null) {
            // startSheetElement treats the Paper, GuideLines and all other elements differently.
            // accept compares identity with guideline1 and guideline2, so GuideLines owned by
            // other smart marks on the same Paper never enter the list.
            paper.reverseVisit(new VisitorAdapter() {

                @Override
                public boolean visitSheetElement(SheetElement sheetElement) {
                    if (accept(sheetElement)) {
                        elements.add((GuideLine) sheetElement);
                    }
                    return true;
                }

                @Override
                public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement) {
                    if (sheetElement instanceof Paper) {
                        return SheetElementVisitor.VisitControl.SKIP_SELF;
                    }
                    if (sheetElement instanceof GuideLine) {
                        return SheetElementVisitor.VisitControl.CONTINUE;
                    }
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
                }

                public boolean accept(SheetElement element) {
                    return element instanceof GuideLine
                            && (element == guideline1 || element == guideline2);
                }
            });
        }
        return elements;
    }

    @Override
    public List<? extends Mark> getBindMarks(SheetElement sheetElement,
                                             SheetElementFilter filter) {
        return null;
    }

}
