/*
 * Abstract base for smart marks: a named, typed object holding a SmartMarkParam, which subclasses
 * turn into concrete sheet marks through createTargetMark, updateTargetMark, addToSheet and the
 * getBindMarks lookups. It keeps a lazily created listener list and notifies the listeners while
 * holding the object's lock. saveToElement and loadFromElement handle name, type, param and
 * serializable listeners in a fixed order, then hand off to the subclass hooks. Two static helpers
 * walk a sheet's element tree to gather the pages and impositions that marks anchor to.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.VisitorAdapter;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElementGroup;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEventListener;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

public abstract class SmartMark implements SheetElementEventListener, Copyable, XMLSerializable, Snapshotable {
    private UUID id;

    protected String name;

    protected SmartMarkType type;

    protected SmartMarkParam param;

    /**
     * Null until the first listener is added, so every reader checks for null before use.
     */
    protected List<SheetElementEventListener> listeners = null;

    public SmartMark() {
    }

    /**
     * The display name starts as the type's own name; a null type throws NullPointerException
     * here.
     */
    public SmartMark(SmartMarkType type) {
        this.type = type;
        this.name = type.getName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SmartMarkType getType() {
        return type;
    }

    public void setType(SmartMarkType type) {
        this.type = type;
    }

    /**
     * The cast is unchecked: the caller's assignment fixes T, and a mismatch shows up only as a
     * ClassCastException where the result is used as the wrong param class.
     */
    @SuppressWarnings("unchecked")
    public <T extends SmartMarkParam> T getParam() {
        return (T) param;
    }

    public <T extends SmartMarkParam> void setParam(T param) {
        this.param = param;
    }

    public synchronized void addSheetElementListener(SheetElementEventListener listener) {
        if (this.listeners == null) {
            this.listeners = new LinkedList<>();
        }
        this.listeners.add(listener);
    }

    public synchronized void removeSheetElementListener(SheetElementEventListener listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Dispatch runs while holding this object's lock, so a listener that adds or removes listeners
     * on the same mark during the loop gets a ConcurrentModificationException from the LinkedList
     * iterator.
     */
    protected synchronized void fireSheetElementEvent(SheetElementEvent event) {
        if (this.listeners != null) {
            for (SheetElementEventListener listener : listeners) {
                listener.sheetElementEvent(event);
            }
        }
    }

    @Override
    public UUID getElementID() {
        return id;
    }

    @Override
    public void setElementID(UUID id) {
        this.id = id;
    }

    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        // A null name or type is written as an empty attribute. The type is written as its enum
        // constant name, which loadFromElement passes back to SmartMarkType.parseFromString.
        element.setAttribute("Name", name == null ? "" : name);
        element.setAttribute("Type", type == null ? "" : type.name());
        if (param != null) {
            Element paramElement = XMLUtil.createChildElement(element, "Param");
            // The param writes its own element, nested inside a Param wrapper so that loading can
            // take the wrapper's first child.
            Element paramContent = helper.createElement(param);
            if (paramContent != null) {
                paramElement.appendChild(paramContent);
            }
        }
        if (listeners != null) {
            Element listenersElement = XMLUtil.createChildElement(element, "Listeners");

            for (SheetElementEventListener l : listeners) {
                // Listeners that are not XMLSerializable are left out and so are lost after a save
                // and load.
                if (l instanceof XMLSerializable) {
                    listenersElement.appendChild(helper.createElement((XMLSerializable) l));
                }
            }
        }
        saveSmartMarkToElement(element, helper);
    }

    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        name = element.getAttribute("Name");
        // An empty or unrecognized Type attribute goes to parseFromString unchanged;
        // PunchSmartMark checks for a null result afterwards.
        type = SmartMarkType.parseFromString(element.getAttribute("Type"));
        Element paramElement = XMLUtil.getSingleElementByTagName(element, "Param");
        if (paramElement != null) {
            param = (SmartMarkParam) helper.loadFromElement(XMLUtil.getFirstChildElement(paramElement));
        }
        // Only loaded objects that are also SheetElementEventListener are kept. When the helper
        // returns null, the existing listener list is left as it was.
        List<XMLSerializable> listeners = helper.loadLinkedListFromChildElement(element, "Listeners");
        if (listeners != null) {
            this.listeners = new LinkedList<SheetElementEventListener>();
            for (XMLSerializable l : listeners) {
                if (l instanceof SheetElementEventListener) {
                    this.listeners.add((SheetElementEventListener) l);
                }
            }
        }

        loadSmartMarkFromElement(element, helper);
    }

    @Override
    public void copyTo(Object obj, CopyHelper helper) {
        // The copy gets its own param through the helper and no listeners, so events on the copy
        // do not reach the source's subscribers.
        SmartMark copied = (SmartMark) obj;
        copied.param = (SmartMarkParam) helper.copy(this.param);
        copied.listeners = null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow copy, in which param and the listener list are the same
        // objects as in the source.
        return super.clone();
    }

    @Override
    public Snapshot createSnapshot(SnapshotType type) {
        // The snapshot type is ignored, so a subclass that overrides createSnapshot() changes the
        // result for every type.
        return createSnapshot();
    }

    public Snapshot createSnapshot() {
        return new SmartMarkSnapshot(this);
    }

    /**
     * By default the marks to select are exactly the marks bound on the sheet, with no filter.
     */
    public List<? extends Mark> getNeedToSelected(Sheet sheet) {
        return this.getBindMarks(sheet);
    }

    public List<? extends Mark> getBindMarks(Sheet sheet) {
        return getBindMarks(sheet, null);
    }

    public abstract List<? extends Mark> getBindMarks(Sheet sheet, SheetElementFilter filter);

    public abstract List<? extends Mark> getBindMarks(SheetElement sheetElement, SheetElementFilter filter);

    public abstract Mark createTargetMark();

    public abstract void updateTargetMark(Mark mark);

    public abstract void addToSheet(Sheet sheet);

    public abstract void removeFromSheet(Sheet sheet);

    public abstract void removeFromElement(SheetElement sheetElement);

    protected abstract void saveSmartMarkToElement(Element element, SaveHelper helper);

    protected abstract void loadSmartMarkFromElement(Element element, LoadHelper helper);

    /**
     * Reverse-visits the sheet tree and appends each Page and Impose it meets to the matching
     * list; passing a null list turns that kind off. Groups are skipped together with their
     * subtree, and descent stops at a page or impose, so elements nested inside one are not
     * collected.
     */
    public static void getSheetElement(Sheet sheet, final List<Page> pageList, final List<Impose> imposeList) {
        sheet.getRootSheetElement().reverseVisit(new VisitorAdapter() {
            @Override
            public boolean visitSheetElement(SheetElement sheetElement) {
                if (sheetElement instanceof Page && pageList != null) {
                    pageList.add((Page) sheetElement);
                } else if (sheetElement instanceof Impose && imposeList != null) {
                    imposeList.add((Impose) sheetElement);
                }
                return true;
            }

            @Override
            public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement) {
                if (sheetElement instanceof SheetElementGroup) {
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
                } else if (sheetElement instanceof Page || sheetElement instanceof Impose) {
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN;
                }
                return SheetElementVisitor.VisitControl.CONTINUE;
            }
        });
    }

    /**
     * Works like getSheetElement, except that the anchor picks what is gathered. Page or PageBleed
     * collects pages and imposes; Imposition, ImpositionBleed and the two gutter anchors collect
     * imposes only; any other anchor collects nothing. The lists are not null-checked, so each
     * list the anchor selects must be non-null. For example, Anchor.Imposition never touches
     * pageList, which may then be null.
     */
    public static void getAnchorSheetElement(Sheet sheet, Anchor anchor, final List<Page> pageList, final List<Impose> imposeList) {
        final boolean isPage = anchor == Anchor.Page || anchor == Anchor.PageBleed;
        final boolean isImpose = isPage || anchor == Anchor.Imposition || anchor == Anchor.ImpositionBleed;
        final boolean isGuttersHorizontal = anchor == Anchor.GuttersHorizontal;
        final boolean isGuttersVertical = anchor == Anchor.GuttersVertical;

        sheet.getRootSheetElement().reverseVisit(new VisitorAdapter() {
            @Override
            public boolean visitSheetElement(SheetElement sheetElement) {
                if (isPage && sheetElement instanceof Page) {
                    pageList.add((Page) sheetElement);
                } else if ((isImpose || isGuttersHorizontal || isGuttersVertical) && sheetElement instanceof Impose) {
                    imposeList.add((Impose) sheetElement);
                }
                return true;
            }

            @Override
            public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement) {
                if (sheetElement instanceof SheetElementGroup) {
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
                } else if (sheetElement instanceof Page || sheetElement instanceof Impose) {
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN;
                }
                return SheetElementVisitor.VisitControl.CONTINUE;
            }
        });
    }
}
