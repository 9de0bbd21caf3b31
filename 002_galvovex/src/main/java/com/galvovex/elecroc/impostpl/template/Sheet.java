/*
 * Models one imposition sheet: a root element tree (usually a Plate holding a Paper, or a bare
 * Paper), a work style, a list of smart marks and a listener list. The sheet registers itself as a
 * listener on its root and rebroadcasts every root event to its own listeners. Each added smart
 * mark also goes on that list, so marks hear root changes. Identity and equality rest on a random
 * UUID alone. Persistence uses XML load/save helpers, duplication uses copyTo with a CopyHelper,
 * and undo uses SheetSnapshot, which restores state in a fixed order; createSheet builds a ready
 * sheet from media, stock and margins.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEventListener;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * Sheet
 * <p/>
 * 支持复制，在根节点发生变化时，会重新添加和去除事件监听器
 */
public class Sheet implements SheetElementEventListener, Copyable, XMLSerializable, Snapshotable {

    /**
     * xml名称
     */
    public static final String TAG_NAME = "Sheet";
    /**
     * 印记xml名称
     */
    public static final String TAG_SMARTMARKS = "SmartMarks";
    /**
     * ID
     */
    private UUID id;
    /**
     * 为Sheet添加的事件机制
     */
    private List<SheetElementEventListener> listeners;
    /**
     * 加工类型
     */
    private WorkStyle workStyle;
    /**
     * 根元素
     */
    private SheetElement rootSheetElement;
    /**
     * 印记
     */
    private List<SmartMark> smartMarks = new LinkedList<SmartMark>();
    /**
     * Sheet名称
     */
    private String name;
    /**
     * Sheet信息
     */
    private SheetInfo info;

    /**
     * Leaves root, work style and listeners null; the root must be set through setRootElement or
     * loadFromElement before any method that reads it, such as elementViewAtPoint or
     * getPlateBounds.
     */
    public Sheet() {
        this.id = UUID.randomUUID();
        info = new SheetInfo(this);
    }

    /**
     * Each new sheet gets a fresh random id, so two separately built sheets are never equal even
     * with identical content. rootElement must be non-null, because setRootElement dereferences
     * it.
     */
    public Sheet(SheetElement rootElement, WorkStyle workStyle) {
        id = UUID.randomUUID();
        info = new SheetInfo(this);
        this.workStyle = workStyle;
        setRootElement(rootElement);
    }

    public String getDefaultElementTagName() {
        return TAG_NAME;
    }

    public UUID getElementID() {
        return this.id;
    }

    /**
     * Changing the id changes hashCode and equals, so a sheet already stored in a hash-based
     * collection must be taken out before this call and put back after it.
     */
    public void setElementID(UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SheetInfo getInfo() {
        return info;
    }

    public String toString() {
        return name == null ? "" : name;
    }

    /**
     * @see com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable#loadFromElement(org.w3c.dom.Element,
     *      com.galvovex.elecroc.impostpl.template.serialize.LoadHelper)
     */
    public void loadFromElement(Element element, LoadHelper helper) {
        // DOM getAttribute yields an empty string for a missing attribute, so both an absent name
        // and an empty name fall back to the default.
        name = element.getAttribute("Name");
        if (name == null || "".equals(name)) {
            name = "Sheet1";
        }
        Element rEle = XMLUtil.getSingleElementByTagName(element,
                "RootElement");
        String workStyleName = element.getAttribute("WorkStyle");
        // An empty attribute, as saveToElement writes for a null work style, loads back as null;
        // any other value must match a WorkStyle constant exactly, or valueOf throws
        // IllegalArgumentException.
        if (!workStyleName.equals("")) {
            this.workStyle = WorkStyle.valueOf(workStyleName);
        } else {
            this.workStyle = null;
        }
        // Marks and root are assigned directly instead of through addSmartMark and setRootElement,
        // so no addToSheet, setSheet or listener registration on the root happens during loading.
        this.smartMarks = helper.loadLinkedListFromChildElement(element,
                TAG_SMARTMARKS);
        this.rootSheetElement = (SheetElement) helper
                .loadFromElement(XMLUtil.getFirstChildElement(rEle));
        // The listener list is rebuilt from the saved Listeners element, keeping only loaded
        // objects that actually implement the listener interface.
        this.listeners = new LinkedList<SheetElementEventListener>();
        List<XMLSerializable> listeners = helper
                .loadLinkedListFromChildElement(element, "Listeners");
        for (XMLSerializable l : listeners) {
            if (l instanceof SheetElementEventListener) {
                this.listeners.add((SheetElementEventListener) l);
            }
        }
    }

    /**
     * @see com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable#saveToElement(org.w3c.dom.Element,
     *      com.galvovex.elecroc.impostpl.template.serialize.SaveHelper)
     */
    public void saveToElement(Element element, SaveHelper helper) {
        element.setAttribute("Name", name);
        // A null work style is written as an empty string, which loadFromElement maps back to
        // null.
        element.setAttribute("WorkStyle", workStyle == null ? "" : workStyle
                .name());
        element.appendChild(helper.createListElement(smartMarks,
                TAG_SMARTMARKS));

        Element rootElement = XMLUtil.createChildElement(element,
                "RootElement");
        // The RootElement wrapper is always written, but it gets a child only when the helper
        // produced one for the root.
        Element rEle = helper.createElement(rootSheetElement);
        if (rEle != null) {
            rootElement.appendChild(rEle);
        }
        Element listenersElement = XMLUtil
                .createChildElement(element, "Listeners");
        // Only listeners that are also XMLSerializable are saved, so any other registered listener
        // is lost on a save and load round trip.
        if (listeners != null) {
            for (SheetElementEventListener l : listeners) {
                if (l instanceof XMLSerializable) {
                    listenersElement.appendChild(helper
                            .createElement((XMLSerializable) l));
                }
            }
        }
    }

    /**
     * Hash and equality use only the id; name, root, marks and work style play no part, so two
     * sheets with the same id compare equal whatever their content.
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Sheet other = (Sheet) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    /**
     * @see java.lang.Object#clone()
     */
    public Object clone() throws CloneNotSupportedException {
        // Shallow Object copy: fields, lists included, are shared with the source, and copyTo is
        // what replaces info, listeners, root and marks on a copy.
        return super.clone();
    }

    /**
     * Gives the copy its own SheetInfo bound to the copy, plus helper-made copies of listeners,
     * root and marks; id, name and work style are left as they already are on the target object.
     */
    public void copyTo(Object obj, CopyHelper helper) {
        Sheet copied = (Sheet) obj;
        copied.info = new SheetInfo(copied);
        copied.listeners = helper.copyList(listeners);
        copied.rootSheetElement = (SheetElement) helper.copy(rootSheetElement);
        copied.smartMarks = helper.copyList(smartMarks);
    }

    public void setRootElement(SheetElement rootElement) {
        // The old root is detached first: its back-reference to this sheet is cleared and this
        // sheet stops listening to it, so events from a replaced root are no longer forwarded.
        if (this.rootSheetElement != null) {
            if (this.rootSheetElement instanceof BackgroundSheetElement) {
                ((BackgroundSheetElement) this.rootSheetElement).setSheet(null);
            }
            this.rootSheetElement.removeSheetElementListener(this);
        }
        this.rootSheetElement = rootElement;
        // Clearing the parent makes the new root top level even if it was a child elsewhere; a
        // null argument fails here with NullPointerException.
        this.rootSheetElement.setParent(null);
        if (rootElement instanceof BackgroundSheetElement) {
            ((BackgroundSheetElement) rootElement).setSheet(this);
        }
        this.rootSheetElement.addSheetElementListener(this);

    }

    /**
     * 根元素
     *
     * @return
     */
    public SheetElement getRootSheetElement() {
        return rootSheetElement;
    }

    /**
     * 获得印记列表
     *
     * @return
     */
    public List<SmartMark> getSmartMarks() {
        // Read-only view over the live list: later adds and removes show through it, and iterating
        // it while marks are being removed can break the iteration.
        return Collections.unmodifiableList(smartMarks);
    }

    /**
     * 获得印记个数
     *
     * @return
     */
    public int getSmartMarkCount() {
        return smartMarks.size();
    }

    /**
     * 根据索引获得印记
     *
     * @param index
     * @return
     */
    public SmartMark getSmartMark(int index) {
        return smartMarks.get(index);
    }

    /**
     * 根据印记类型获得印记
     *
     * @param <T>
     * @param type
     * @return
     */
    public <T> T getSmartMark(SmartMarkType type) {
        // Returns the first mark of the given type, or null; the unchecked cast means a T that
        // does not match the mark's class fails with ClassCastException at the caller.
        for (SmartMark mark : smartMarks) {
            if (mark.getType() == type) {
                return (T) mark;
            }
        }
        return null;
    }

    /**
     * 增加印记
     *
     * @param smartMarks
     */
    private void addSmartMarks(List<SmartMark> smartMarks) {
        // Goes through addSmartMark, so each mark is also registered as a listener and told about
        // the sheet through addToSheet.
        for (SmartMark smartMark : smartMarks) {
            addSmartMark(smartMark);
        }
    }

    /**
     * Null is ignored. The mark is appended, registered to receive events forwarded from the root,
     * then told it joined this sheet; adding the same mark twice puts it on both lists twice.
     */
    public void addSmartMark(SmartMark smartMark) {
        // 如果印记为空，则直接返回
        if (null == smartMark) {
            return;
        }
        this.smartMarks.add(smartMark);
        this.addSheetElementListener(smartMark);
        smartMark.addToSheet(this);
    }

    /**
     * 删除印记
     *
     * @param smartMark
     */
    public void removeSmartMark(SmartMark smartMark) {
        // 如果印记不存在，则直接返回
        if (null == smartMark) {
            return;
        }
        // List.remove drops only the first occurrence, and removeFromSheet runs even if the mark
        // was not in the list.
        this.smartMarks.remove(smartMark);
        smartMark.removeFromSheet(this);
        this.removeSheetElementListener(smartMark);
    }

    /**
     * 删除印记
     *
     * @param type
     */
    public void removeSmartMark(SmartMarkType type) {
        // Only the first mark of the type is removed; the break also ends the for-each loop before
        // it would advance over the list it just modified.
        for (SmartMark mark : smartMarks) {
            if (mark.getType() == type) {
                removeSmartMark(mark);
                break;
            }
        }
    }

    /**
     * 删除印记
     *
     * @param smartMarks
     */
    public void removeSmartMark(List<SmartMark> smartMarks) {
        // The argument must not be this sheet's own mark list or a view of it, such as
        // getSmartMarks, because each removal modifies the list being iterated.
        for (SmartMark smartMark : smartMarks) {
            removeSmartMark(smartMark);
        }
    }

    /**
     * 删除所有印记
     */
    private void removeAllSmartMarks() {
        // Walks indexes from the end so that removing element i never shifts an index still to be
        // visited; for three marks it removes indexes 2, 1, 0.
        int smartMarkCount = this.smartMarks.size();
        for (int i = smartMarkCount - 1; i >= 0; i--) {
            removeSmartMark(this.smartMarks.get(i));
        }
    }

    /**
     * 增加事件
     *
     * @param listener
     */
    public synchronized void addSheetElementListener(
            SheetElementEventListener listener) {
        // The list is created lazily because the default constructor leaves it null; duplicates
        // are not checked, so a listener added twice is called twice per event.
        if (listeners == null) {
            listeners = new LinkedList<SheetElementEventListener>();
        }
        listeners.add(listener);
    }

    /**
     * 删除事件
     *
     * @param listener
     */
    public synchronized void removeSheetElementListener(
            SheetElementEventListener listener) {
        // Removes one occurrence only.
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 触发事件
     *
     * @param event
     */
    protected synchronized void fireSheetElementEvent(SheetElementEvent event) {
        // Dispatch runs inside the lock in list order; a listener that adds or removes listeners
        // on this sheet during its callback changes the list being iterated.
        if (listeners != null) {
            for (SheetElementEventListener listener : listeners) {
                listener.sheetElementEvent(event);
            }
        }
    }

    /**
     * 处理rootSheetElement里的事件
     */
    public void sheetElementEvent(SheetElementEvent event) {
        // Called by the root element, on which setRootElement registered this sheet; every root
        // event goes, unfiltered, to all sheet listeners, the smart marks included.
        fireSheetElementEvent(event);
    }

    /**
     * 根据point获得ElementView
     *
     * @param point
     * @param side
     * @param filter
     * @return
     */
    public ElementView elementViewAtPoint(Point2D point, Side side,
                                          SheetElementFilter filter) {
        // The finder walks the whole root tree using the sheet's work style, the side and the
        // filter, and reports one view.
        ViewFinder finder = new ViewFinder(point, side, workStyle, filter);
        getRootSheetElement().visit(finder);
        return finder.getView();
    }

    /**
     * 根据point获得ElementViews
     *
     * @param point
     * @param side
     * @param filter
     * @return
     */
    public List<ElementView> elementViewsAtPoint(Point2D point, Side side,
                                                 SheetElementFilter filter) {
        // Same walk with the extra true flag, and the result is read from getViews rather than
        // getView.
        ViewFinder finder = new ViewFinder(point, side, workStyle, filter, true);
        getRootSheetElement().visit(finder);
        return finder.getViews();
    }

    /**
     * @param point
     * @param side
     * @param visitControl
     * @return
     */
    public ElementView elementViewAtPoint(Point2D point, Side side,
                                          SheetElementVisitor.VisitControl visitControl) {
        // Uses GroupElementsViewFinder, whose walk is steered by the caller's VisitControl rather
        // than by a SheetElementFilter.
        GroupElementsViewFinder finder = new GroupElementsViewFinder(point,
                side, workStyle, visitControl);
        getRootSheetElement().visit(finder);
        return finder.getView();
    }

    /**
     * 获得边界
     *
     * @return
     */
    public Rectangle2D getPlateBounds() {
        SheetElement rootElement = getRootSheetElement();
        // Bounds start at the origin and take the root's local size, whatever the root type; for
        // example, a 1030 by 790 root gives (0, 0, 1030, 790).
        return new Rectangle2D.Float(0, 0,
                rootElement.getLocalWidth(), rootElement.getLocalHeight());
    }

    /**
     * 获得印刷方法
     *
     * @return
     */
    public WorkStyle getWorkStyle() {
        return workStyle;
    }

    /**
     * 设置印刷方法
     *
     * @param workStyle
     */
    public void setWorkStyle(WorkStyle workStyle) {
        this.workStyle = workStyle;
    }

    /**
     * 获得正面
     *
     * @return
     */
    public Surface getFrontSurface() {
        WorkStyle workStyle = getWorkStyle();
        // Work-and-turn and work-and-tumble print both sides from one surface, so the front
        // surface covers FRONT_AND_BACK; every other style, null included, gets FRONT only.
        if (workStyle == WorkStyle.WORK_AND_TURN
                || workStyle == WorkStyle.WORK_AND_TUMBLE) {
            return new Surface(this, Side.FRONT_AND_BACK);
        } else {
            return new Surface(this, Side.FRONT);
        }
    }

    /**
     * 获得反面
     *
     * @return
     */
    public Surface getBackSurface() {
        WorkStyle workStyle = getWorkStyle();
        // Only sheetwise and perfector have a separate back surface; every other style, a null one
        // included, returns null, so callers must check.
        if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {
            return new Surface(this, Side.BACK);
        }
        return null;
    }

    /**
     * 获得冲孔标志
     *
     * @return
     */
    public PunchSmartMark getPunchMark() {
        return getSmartMark(SmartMarkType.PunchSmartMark);
    }

    /**
     * 设置冲孔标志
     *
     * @param punchMark
     */
    public void setPunchMark(PunchSmartMark punchMark) {
        // Remove-then-add keeps at most one punch mark through this setter; passing null just
        // removes the current one, because addSmartMark ignores null.
        removeSmartMark(SmartMarkType.PunchSmartMark);
        addSmartMark(punchMark);
    }

    /**
     * 获得导线标志
     *
     * @return
     */
    public GuideLineSmartMark getGuideLineMark() {
        return getSmartMark(SmartMarkType.GuideLineSmartMark);
    }

    /**
     * 设置导线标志
     *
     * @param guidelineMark
     */
    public void setGuideLineMark(GuideLineSmartMark guidelineMark) {
        // Same replace pattern as setPunchMark, applied to the guideline mark.
        removeSmartMark(SmartMarkType.GuideLineSmartMark);
        addSmartMark(guidelineMark);
    }

    /**
     * 获得中位标志
     *
     * @return
     */
    public CentralSmartMark getCentralMark() {
        return getSmartMark(SmartMarkType.CentralSmartMark);
    }

    /**
     * 设置中位标志
     *
     * @param centralMark
     */
    public void setCentralMark(CentralSmartMark centralMark) {
        // Same replace pattern as setPunchMark, applied to the central mark.
        removeSmartMark(SmartMarkType.CentralSmartMark);
        addSmartMark(centralMark);
    }

    public Plate getPlate() {
        // Null unless the root is a Plate, as for a sheet built from stock alone.
        if (rootSheetElement instanceof Plate) {
            return (Plate) rootSheetElement;
        }
        return null;
    }

    /**
     * getPaper
     */
    public Paper getPaper() {
        Paper paper = null;
        // The paper is the plate's child when the root is a Plate, the root itself when it is a
        // Paper, and null for any other root.
        if (rootSheetElement instanceof Plate) {
            paper = ((Plate) rootSheetElement).getPaper();
        } else if (rootSheetElement instanceof Paper) {
            paper = (Paper) rootSheetElement;
        }
        return paper;
    }

    /**
     * 创建Sheet快照
     *
     * @see com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable#createSnapshot(com.galvovex.elecroc.impostpl.template.undo.SnapshotType)
     */
    public Snapshot createSnapshot(SnapshotType type) {
        // The type is ignored; every snapshot captures the full sheet state.
        return new SheetSnapshot(this);
    }

    class SheetSnapshot extends Snapshot {
        private List<SheetElementEventListener> listeners = new LinkedList<SheetElementEventListener>();
        private WorkStyle workStyle;
        private SheetElement rootSheetElement;
        private List<SmartMark> smartMarks = new LinkedList<SmartMark>();
        private String name;
        private SheetInfo info;

        /**
         * The listener and mark lists are copied, so later adds and removes on the sheet do not
         * reach the snapshot; root, marks and info are shared references, so changes made inside
         * them are not captured.
         */
        public SheetSnapshot(Sheet source) {
            if (source.listeners != null) {
                listeners.addAll(source.listeners);
            }
            this.workStyle = source.workStyle;
            this.rootSheetElement = source.rootSheetElement;
            smartMarks.addAll(source.smartMarks);
            this.name = source.name;
            this.info = source.info;
        }

        /**
         * 恢复sheet
         */
        protected void restoreState(Object target) {
            Sheet sheet = (Sheet) target;
            // Order matters. Listeners are cleared, the root is re-attached, and the current marks
            // get removeFromSheet before the snapshot marks are re-added; finally the captured
            // listener list, which already holds the snapshot marks, is put back.
            sheet.listeners = new LinkedList<SheetElementEventListener>();
            sheet.setWorkStyle(workStyle);
            sheet.setRootElement(rootSheetElement);
            sheet.removeAllSmartMarks();
            sheet.addSmartMarks(smartMarks);
            sheet.name = name;
            sheet.info = info;
            // Copied again so the snapshot's own list stays intact and can be restored more than
            // once.
            sheet.listeners = new LinkedList<SheetElementEventListener>(listeners);
        }
    }

    /**
     * createSheet
     */
    public static Sheet createSheet(final Media media, final Stock stock,
                                    final WorkStyle workStyle, final float[] margin) {
        // Media yields a Plate and stock a Paper; with both, the paper becomes the plate's child
        // and the plate is the root. At least one of media or stock must be non-null, since the
        // constructor fails on a null root.
        Plate plate = null;
        Paper paper = null;
        if (media != null) {
            plate = new Plate(media);
        }
        if (stock != null) {
            paper = new Paper(stock);
            // With margins, the paper is anchored to the plate's bottom-left corner and offset by
            // margin[1] in x and margin[2] in y; margin[0] is not read, and the array needs at
            // least three entries. For example, {10, 20, 30, 40} gives offsets 20 and 30.
            if (media != null && margin != null) {
                paper.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
                paper.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
                paper.setXOffset(margin[1]);
                paper.setYOffset(margin[2]);
            } else if (media != null && margin == null) {
                paper.setParentAnchorPoint(ReferencePoint.CENTER);
                paper.setElementAnchorPoint(ReferencePoint.CENTER);
                paper.setXOffset(0);
                paper.setYOffset(0);
            }
            if (plate != null) {
                plate.addChildSheetElement(paper);
            }
        }
        Sheet sheet;
        if (plate != null) {
            sheet = new Sheet(plate, workStyle);
        } else {
            sheet = new Sheet(paper, workStyle);
        }
        // Marks come only from the media and go through the setters, so each replaces any mark of
        // its type; a media without a mark of some type leaves that type absent.
        if (media != null) {
            GuideLineSmartMark guidelineMark = media.getGuidelineMark();
            if (guidelineMark != null) {
                sheet.setGuideLineMark(guidelineMark);
            }
            PunchSmartMark punchMark = media.getPunchMark();
            if (punchMark != null) {
                sheet.setPunchMark(punchMark);
            }
            CentralSmartMark centralMark = media.getCentralMark();
            if (centralMark != null) {
                sheet.setCentralMark(centralMark);
            }
        }
        return sheet;
    }
}
