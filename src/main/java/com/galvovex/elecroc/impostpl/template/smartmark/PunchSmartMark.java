/*
 * Smart mark for the plate punch mark. Instead of building per-page targets, it keeps a single
 * CenterMark and attaches it under the sheet's root when that root is a Plate. The four settings
 * (punch side, punch area, enabled, joint style) live on this object. Each setter stores its value
 * and then calls updateMark, which pushes all four onto the CenterMark if one has been created.
 * The settings are saved and loaded as attributes through the base class hooks, and a private
 * snapshot class records and restores them for undo.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.CenterMark;
import com.galvovex.elecroc.impostpl.template.elements.marks.platemarks.PunchSide;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class PunchSmartMark extends SmartMark implements Snapshotable {
    public static final String TAG_NAME = "PunchMark";
    private boolean jointStyle = false;
    private PunchSide punchSide = PunchSide.BOTTOM;
    /**
     * Default punch area of 59.4 mm; the field below and the load fallback both hold it converted
     * to points.
     */
    private static final UnitValue DEFAULT_PUNCHAREA = UnitValue.mmValue(59.4f);
    private float punchArea = DEFAULT_PUNCHAREA.toPtValue();
    private boolean enabled = true;

    /**
     * Created lazily by getCenterMark and cleared by addToSheet. While it is null, the setters
     * change only this object's fields.
     */
    private CenterMark centerMark = null;

    public PunchSmartMark() {
        super(SmartMarkType.PunchSmartMark);
    }

    @Override
    public void copyTo(Object obj, CopyHelper helper) {
        // The copy receives its own CenterMark through the helper instead of sharing this one.
        PunchSmartMark copied = (PunchSmartMark) obj;
        copied.centerMark = (CenterMark) helper.copy(this.centerMark);
    }

    public PunchSide getPunchSide() {
        return punchSide;
    }

    public void setPunchSide(PunchSide punchSide) {
        this.punchSide = punchSide;
        this.updateMark();
    }

    public float getPunchArea() {
        return punchArea;
    }

    public void setPunchArea(float punchArea) {
        this.punchArea = punchArea;
        this.updateMark();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.updateMark();
    }

    public boolean isJointStyle() {
        return jointStyle;
    }

    public void setJointStyle(boolean jointStyle) {
        this.jointStyle = jointStyle;
        this.updateMark();
    }

    /**
     * Shares this object's lock with getCenterMark. Besides copying the four settings, it links
     * the CenterMark back to this smart mark. That link is made only here, so a newly created
     * CenterMark carries it only after the next setter call or snapshot restore.
     */
    private synchronized void updateMark() {
        if (centerMark != null) {
            centerMark.setPunchSide(this.punchSide);
            this.centerMark.setPunchArea(new FixedValue(punchArea));
            this.centerMark.setEnabled(this.enabled);
            this.centerMark.setJointStyle(this.jointStyle);
            centerMark.setOriginalSmartMark(this);
        }
    }

    public synchronized CenterMark getCenterMark() {
        if (centerMark == null) {
            // A new mark starts from the current side and area and then takes enabled and joint
            // style; later calls return the same instance.
            centerMark = new CenterMark(punchSide, new FixedValue(punchArea));
            this.centerMark.setEnabled(this.enabled);
            this.centerMark.setJointStyle(this.jointStyle);
        }
        return centerMark;
    }

    @Override
    public void addToSheet(Sheet sheet) {
        // Clearing the field first makes getCenterMark build a new CenterMark from the current
        // settings instead of reusing an earlier instance. A root that is not a Plate leaves the
        // field null.
        centerMark = null;
        SheetElement rootElement = sheet.getRootSheetElement();
        if (rootElement instanceof Plate) {
            ((Plate) rootElement).addChildSheetElement(getCenterMark());
        }
    }

    @Override
    public void removeFromSheet(Sheet sheet) {
        SheetElement rootElement = sheet.getRootSheetElement();
        if (!(rootElement instanceof Plate)) {
            return;
        }
        // Each bound CenterMark is unlinked from this smart mark and detached from its parent;
        // clearing the returned list afterwards only empties that local list.
        List<? extends Mark> marks = getBindMarks(sheet);
        for (Mark m : marks) {
            m.setOriginalSmartMark(null);
            m.getParent().removeChildSheetElement(m);
        }
        marks.clear();
    }

    @Override
    public void sheetElementEvent(SheetElementEvent event) {

    }

    /**
     * Punch marks are placed through addToSheet, not through target creation, so this returns null
     * and updateTargetMark does nothing.
     */
    @Override
    public Mark createTargetMark() {
        return null;
    }

    @Override
    public void updateTargetMark(Mark mark) {

    }

    /**
     * The setters run before any CenterMark exists, so updateMark does nothing and the result has
     * the same values as a plain new instance.
     */
    public static PunchSmartMark createDefault() {
        PunchSmartMark mark = new PunchSmartMark();
        mark.setEnabled(true);
        mark.setPunchArea(DEFAULT_PUNCHAREA.toPtValue());
        mark.setPunchSide(PunchSide.BOTTOM);
        return mark;
    }

    @Override
    public List<CenterMark> getBindMarks(Sheet sheet, SheetElementFilter filter) {
        final List<CenterMark> elements = new ArrayList<CenterMark>(1);
        SheetElement rootElement = sheet.getRootSheetElement();
        if (rootElement instanceof Plate) {
            // Center marks sit directly under the plate; collect the first one found
            rootElement.reverseVisit(new VisitorAdapter() {
                @Override
                public boolean visitSheetElement(SheetElement sheetElement) {
                    if (accept(sheetElement)) {
                        elements.add((CenterMark) sheetElement);
                        return false;
                    }
                    return true;
                }

                @Override
                public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement) {
                    // The plate itself is not visited but its children are. A CenterMark is
                    // visited, and any other child is skipped along with its subtree, so only
                    // center marks directly under the plate can match.
                    if (sheetElement instanceof Plate) {
                        return SheetElementVisitor.VisitControl.SKIP_SELF;
                    } else if (sheetElement instanceof CenterMark) {
                        return SheetElementVisitor.VisitControl.CONTINUE;
                    }
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
                }

                @Override
                public boolean accept(SheetElement element) {
                    return element instanceof CenterMark;
                }
            });
        }
        return elements;
    }

    /**
     * This element-based lookup returns null rather than an empty list, so callers must check for
     * null.
     */
    @Override
    public List<? extends Mark> getBindMarks(SheetElement sheetElement, SheetElementFilter filter) {
        return null;
    }

    @Override
    public void removeFromElement(SheetElement sheetElement) {

    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);
        // When the saved Type was empty or unrecognized, the type and its default name are
        // restored so the mark stays a punch mark.
        if (this.type == null) {
            this.type = SmartMarkType.PunchSmartMark;
            this.name = this.type.getName();
        }
    }

    @Override
    protected void loadSmartMarkFromElement(Element element, LoadHelper helper) {
        // An empty or missing PunchSide falls back to BOTTOM. Any other text that matches no
        // PunchSide constant makes valueOf throw IllegalArgumentException after the other three
        // fields have already been set.
        String punchSideStr = element.getAttribute("PunchSide");
        if (punchSideStr == null || punchSideStr.equals("")) {
            punchSideStr = PunchSide.BOTTOM.name();
        }

        this.jointStyle = XMLUtil.parseBooleanValue(element, "JointStyle", false);
        // When the attribute is absent, the load default is true, matching a new instance.
        this.enabled = XMLUtil.parseBooleanValue(element, "Enabled", true);
        this.punchArea = XMLUtil.parseFloatValue(element, "PunchArea", new UnitValue(59.4f, UnitEnum.MM).toPtValue());
        this.punchSide = PunchSide.valueOf(punchSideStr);
    }

    @Override
    protected void saveSmartMarkToElement(Element element, SaveHelper helper) {
        // These attribute names match the ones read in loadSmartMarkFromElement, so a save and
        // load round trip restores all four settings. getPunchSide() must not be null here.
        XMLUtil.setAttributeT_F(element, "JointStyle", jointStyle);
        element.setAttribute("Enabled", String.valueOf(this.isEnabled()));
        element.setAttribute("PunchArea", String.valueOf(this.getPunchArea()));
        element.setAttribute("PunchSide", this.getPunchSide().name());
    }

    @Override
    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    @Override
    public Snapshot createSnapshot(SnapshotType type) {
        return new PunchSmartMarkSnapshot(this);
    }

    private static class PunchSmartMarkSnapshot extends Snapshot {
        private boolean jointStyle;
        private PunchSide punchSide;
        private float punchArea;
        private boolean enabled;

        public PunchSmartMarkSnapshot(PunchSmartMark mark) {
            this.jointStyle = mark.isJointStyle();
            this.punchSide = mark.punchSide;
            this.punchArea = mark.punchArea;
            this.enabled = mark.enabled;
        }

        @Override
        protected void restoreState(Object target) {
            PunchSmartMark mark = (PunchSmartMark) target;
            // The fields are written directly rather than through the setters, each of which would
            // call updateMark; a single updateMark then pushes all four to the CenterMark.
            mark.jointStyle = this.jointStyle;
            mark.punchSide = this.punchSide;
            mark.punchArea = this.punchArea;
            mark.enabled = this.enabled;
            mark.updateMark();
        }
    }
}
