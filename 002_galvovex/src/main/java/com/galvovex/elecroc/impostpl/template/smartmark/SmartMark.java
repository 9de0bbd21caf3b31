/*
 * Provides the shared state and behaviour of every smart mark: a name, a type, a parameter object
 * and an optional list of element-event listeners, plus XML save/load, copying and snapshots.
 * Subclasses supply how a mark binds to marks on a sheet, how target marks are created and
 * updated, and how it is added to or removed from a sheet. The base save and load write or read
 * the shared fields first and then call the subclass hooks, so subclass data always follows the
 * shared children. The listener list is created lazily and guarded by the instance lock. Static
 * helpers walk a sheet's element tree to collect Page and Impose elements, optionally narrowed by
 * an anchor.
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

/**
 * 智能线类（版框线，裁剪线）
 */
public abstract class SmartMark implements SheetElementEventListener, Copyable, XMLSerializable, Snapshotable
{
    /**
     * Identity returned by getElementID; no constructor sets it and saveToElement does not write
     * it.
     */
    private UUID id;
    
    protected String name;
    
    protected SmartMarkType type;
    
    // 参数
    protected SmartMarkParam param;
    
    // 监听
    protected List<SheetElementEventListener> listeners = null;
    
    /**
     * Leaves type, name and param null; saveToElement writes null name and type as empty
     * attributes.
     */
    public SmartMark()
    {
        
    }
    
    /**
     * The name is taken from the type once, here; a later setType does not change it. A null type
     * throws NullPointerException.
     */
    public SmartMark(SmartMarkType type)
    {
        this.type = type;
        name = type.getName();
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public SmartMarkType getType()
    {
        return this.type;
    }
    
    public void setType(SmartMarkType type)
    {
        this.type = type;
    }
    
    /**
     * The cast is unchecked, so a caller asking for the wrong T gets a ClassCastException at its
     * own assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends SmartMarkParam> T getParam()
    {
        return (T)param;
    }
    
    public <T extends SmartMarkParam> void setParam(T param)
    {
        this.param = param;
    }
    
    /**
     * The list is created on the first add and accepts duplicates, so a listener added twice is
     * notified twice per event.
     */
    public synchronized void addSheetElementListener(SheetElementEventListener listener)
    {
        if (null == listeners)
        {
            listeners = new LinkedList<SheetElementEventListener>();
        }
        
        listeners.add(listener);
    }
    
    /**
     * Removes only the first equal entry and does nothing if no listener was ever added.
     */
    public synchronized void removeSheetElementListener(SheetElementEventListener listener)
    {
        if (null != listeners)
        {
            listeners.remove(listener);
        }
    }
    
    /**
     * Listeners run on the calling thread while this mark's lock is held; a callback that adds or
     * removes listeners on this mark during dispatch makes the LinkedList iterator throw
     * ConcurrentModificationException.
     */
    protected synchronized void fireSheetElementEvent(SheetElementEvent event)
    {
        if (null != listeners)
        {
            for (SheetElementEventListener listener : listeners)
            {
                listener.sheetElementEvent(event);
            }
        }
    }
    
    @Override
    public UUID getElementID()
    {
        return this.id;
    }
    
    @Override
    public void setElementID(UUID id)
    {
        this.id = id;
    }
    
    @Override
    public void saveToElement(Element element, SaveHelper helper)
    {
        // A null name or type is saved as an empty string, so after loading, the name comes back
        // as "" rather than null.
        element.setAttribute("Name", name == null ? "" : name);
        element.setAttribute("Type", type == null ? "" : type.name());
        
        if (null != param)
        {
            Element paramElement = XMLUtil.createChildElement(element, "Param");
            Element pEle = helper.createElement(this.param);
            if (null != pEle)
            {
                paramElement.appendChild(pEle);
            }
        }
        
        // Only listeners that are also XMLSerializable are written; any other listener is lost on
        // reload. The Listeners element is written whenever the list exists, even if it is empty.
        if (null != listeners)
        {
            Element listenersElement = XMLUtil.createChildElement(element, "Listeners");
            
            for (SheetElementEventListener l : listeners)
            {
                if (l instanceof XMLSerializable)
                {
                    listenersElement.appendChild(helper.createElement((XMLSerializable)l));
                }
            }
        }
        
        // The subclass hook runs last, so its children follow Param and Listeners in the element.
        saveSmartMarkToElement(element, helper);
    }
    
    @Override
    public void loadFromElement(Element element, LoadHelper helper)
    {
        // DOM getAttribute returns an empty string for a missing attribute, so the name is never
        // null after loading.
        name = element.getAttribute("Name");
        type = SmartMarkType.parseFromString(element.getAttribute("Type"));
        
        // Param
        
        Element paramElement = XMLUtil.getSingleElementByTagName(element, "Param");
        
        if (null != paramElement)
        {
            // Param is replaced only when a Param element exists; otherwise the param already held
            // is kept.
            param = (SmartMarkParam)helper.loadFromElement(XMLUtil.getFirstChildElement(paramElement));
        }
        
        // Listeners
        
        List<XMLSerializable> listeners = helper.loadLinkedListFromChildElement(element, "Listeners");
        
        if (null != listeners)
        {
            // The loaded list replaces any existing listeners instead of merging with them, and
            // entries that are not listeners are skipped.
            this.listeners = new LinkedList<SheetElementEventListener>();
            
            for (XMLSerializable l : listeners)
            {
                if (l instanceof SheetElementEventListener)
                {
                    this.listeners.add((SheetElementEventListener)l);
                }
            }
        }
        
        // Runs after name, type and param are set, so subclass loading can rely on them.
        loadSmartMarkFromElement(element, helper);
    }
    
    // Copy
    
    @Override
    public void copyTo(Object obj, CopyHelper helper)
    {
        // obj must be a SmartMark, or this throws ClassCastException. Only param and listeners are
        // set here: param is copied through the helper and listeners are cleared, so the copy does
        // not notify the original's listeners.
        SmartMark copied = (SmartMark)obj;
        
        // param
        copied.param = (SmartMarkParam)helper.copy(this.param);
        
        // listeners
        copied.listeners = null;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Object.clone makes a shallow field copy, so the clone shares the param object and
        // listener list until copyTo replaces them.
        return super.clone();
    }
    
    // Snapshot
    
    @Override
    public Snapshot createSnapshot(SnapshotType type)
    {
        // The snapshot type is ignored; every type gives the same SmartMarkSnapshot.
        return createSnapshot();
    }
    
    public Snapshot createSnapshot()
    {
        return new SmartMarkSnapshot(this);
    }
    
    public List<? extends Mark> getNeedToSelected(Sheet sheet)
    {
        // By default the marks to select are exactly the bound marks, with no filter.
        return getBindMarks(sheet);
    }
    
    public List<? extends Mark> getBindMarks(Sheet sheet)
    {
        // Passes a null filter, so subclass implementations must accept null to mean no filtering.
        return getBindMarks(sheet, null);
    }
    
    // 得到应用的Mark，比如套用到N个基准框
    public abstract List<? extends Mark> getBindMarks(Sheet sheet, SheetElementFilter filter);
    
    /**
     * Same binding as the sheet overload, but scoped to one element.
     */
    public abstract List<? extends Mark> getBindMarks(SheetElement element, SheetElementFilter filter);
    
    // 创建应用Mark标记
    public abstract Mark createTargetMark();
    
    // 更新目标Mark标记
    public abstract void updateTargetMark(Mark mark);
    
    // 添加到文档中
    public abstract void addToSheet(Sheet sheet);
    
    // 从文档中移除
    public abstract void removeFromSheet(Sheet sheet);
    
    // 从Sheetelement中移除
    public abstract void removeFromElement(SheetElement element);
    
    /**
     * Called at the end of saveToElement, after the shared attributes and children are written.
     */
    protected abstract void saveSmartMarkToElement(Element element, SaveHelper helper);
    
    /**
     * Called at the end of loadFromElement, after name, type, param and listeners are restored.
     */
    protected abstract void loadSmartMarkFromElement(Element element, LoadHelper helper);
    
    /**
     * Walks the tree with reverseVisit and skips any group together with its whole subtree. A Page
     * or Impose is collected, but its children are not visited, so a Page nested inside an Impose
     * is never collected. Passing null for either list skips that kind.
     */
    public static void getSheetElement(Sheet sheet, final List<Page> pageList, final List<Impose> imposeList)
    {
        sheet.getRootSheetElement().reverseVisit(new VisitorAdapter()
        {
            @Override
            public boolean visitSheetElement(SheetElement sheetElement)
            {
                if (sheetElement instanceof Page && pageList != null)
                {
                    pageList.add((Page)sheetElement);
                }
                else if (sheetElement instanceof Impose && imposeList != null)
                {
                    imposeList.add((Impose)sheetElement);
                }
                
                return true;
            }
            
            @Override
            public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement)
            {
                if (sheetElement instanceof SheetElementGroup)
                {
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
                }
                else if (sheetElement instanceof Page || sheetElement instanceof Impose)
                {
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN;
                }
                
                return SheetElementVisitor.VisitControl.CONTINUE;
            }
        });
    }
    
    /**
     * Chooses which kinds to collect from the anchor, and the lists are not null-checked. pageList
     * must be non-null for page anchors, and imposeList must be non-null for page, imposition or
     * gutter anchors. For any other anchor nothing is collected. Tree pruning matches
     * getSheetElement.
     */
    public static void getAnchorSheetElement(Sheet sheet,
                                             Anchor anchor,
                                             final List<Page> pageList,
                                             final List<Impose> imposeList)
    {
        // For example, Anchor.Page sets isPage and therefore isImpose, so both pages and imposes
        // are collected. Anchor.ImpositionBleed sets only isImpose, so only imposes are collected.
        final boolean isPage = anchor == Anchor.Page || anchor == Anchor.PageBleed;
        final boolean isImpose =
            isPage || anchor == Anchor.Imposition || anchor == Anchor.ImpositionBleed;
        final boolean isGuttersHorizontal = anchor == Anchor.GuttersHorizontal;
        final boolean isGuttersVertical = anchor == Anchor.GuttersVertical;
        
        sheet.getRootSheetElement().reverseVisit(new VisitorAdapter()
        {
            @Override
            public boolean visitSheetElement(SheetElement sheetElement)
            {
                if (isPage && sheetElement instanceof Page)
                {
                    pageList.add((Page)sheetElement);
                }
                else if ((isImpose || isGuttersHorizontal || isGuttersVertical)
                    && sheetElement instanceof Impose)
                {
                    imposeList.add((Impose)sheetElement);
                }
                
                return true;
            }
            
            @Override
            public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement)
            {
                if (sheetElement instanceof SheetElementGroup)
                {
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
                }
                
                if (sheetElement instanceof Page || sheetElement instanceof Impose)
                {
                    return SheetElementVisitor.VisitControl.SKIP_CHILDREN;
                }
                
                return SheetElementVisitor.VisitControl.CONTINUE;
            }
        });
    }

}
