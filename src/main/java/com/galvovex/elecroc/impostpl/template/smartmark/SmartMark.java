/*
 * Abstract base for smart marks, holding a name, a SmartMarkType, a SmartMarkParam, an optional
 * list of sheet element listeners, the template the mark applies to and a GangingContext.
 * Subclasses supply the sheet work: finding bound marks, creating and updating target marks, and
 * adding the mark to or removing it from sheets. They also supply their own XML through
 * saveSmartMarkToElement and loadSmartMarkFromElement, which the common save and load methods call
 * last. The listener methods share one lazily created list under this object's lock. Two static
 * helpers walk a sheet's element tree and collect Page and Impose elements into lists the caller
 * supplies.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.common.RealCloneable;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementFilter;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Template;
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
import com.galvovex.ganging.framework.GangingContext;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 智能标记。
 * 智能标记包括标记参数以及相邻的模版元素。其中标记参数包括标记类型及标记参数。
 */
public abstract class SmartMark implements SheetElementEventListener, Copyable, XMLSerializable,
		Snapshotable, RealCloneable {

	/** ID */
	private UUID id;
	/** 名字 */
	protected String name;
	/** 类型 */
	protected SmartMarkType type;
	/** 参数 */
	protected SmartMarkParam param;
	/** 模版元素事件处理器 */
	protected List<SheetElementEventListener> listeners = null;
	/** 拼大版流程*/
	private GangingContext gangingContext;
	/**代表智能标记作用于的模版*/
	protected Template currentTemplate;
	
	/**
	 * Leaves type, name and param null until setters or loadFromElement fill them.
	 */
	public SmartMark(){
		
	}
	
	public SmartMark(SmartMarkType type) {
		this.type = type;
		// The type must be non-null, because its getName supplies the initial name.
		this.name = this.type.getName();
	}

	/**
	 * 返回智能标记的名字
	 * @return
	 */
	public String getName(){
		return name;
	}
	
	/**
	 * 设置智能标记的名字
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 返回智能标记类型
	 * @return 智能标记类型
	 */
	public SmartMarkType getType() {
		return type;
	}

	/**
	 * 设置智能标记类型
	 * @param type 智能标记类型
	 */
	public void setType(SmartMarkType type) {
		this.type = type;
	}

	/**
	 * 返回智能标记参数
	 * @return 智能标记参数
	 */
	public <T extends SmartMarkParam> T getParam() {
		// The cast is unchecked, so a caller asking for the wrong param subclass gets a
		// ClassCastException at its own assignment, not here.
		return (T)param;
	}

	/**
	 * 设置智能标记参数
	 * @param param  智能标记参数
	 */
	public <T extends SmartMarkParam> void setParam(T param) {
		this.param = param;
	}

	public Template getCurrentTemplate() {
		return currentTemplate;
	}

	public void setCurrentTemplate(Template currentTemplate) {
		this.currentTemplate = currentTemplate;
	}
	
	public GangingContext getGangingContext() {
		return gangingContext;
	}

	public void setGangingContext(GangingContext gangingContext) {
		this.gangingContext = gangingContext;
	}


	/**
	 * 添加一个模版元素事件监听器
	 * @param listener 事件监听器
	 */
	public synchronized void addSheetElementListener(SheetElementEventListener listener) {
		// The list is created on first add; while it is null, fire, save and copy treat the mark
		// as having no listeners.
		if (listeners == null) {
			listeners = new LinkedList<SheetElementEventListener>();
		}
		// Duplicates are allowed; the same listener added twice receives each event twice.
		listeners.add(listener);
	}

	/**
	 * 移除一个模版元素事件监听器
	 * @param listener 事件监听器
	 */
	public synchronized void removeSheetElementListener(SheetElementEventListener listener) {
		if (listeners != null) {
			// LinkedList.remove(Object) drops only the first equal entry, so a listener added
			// twice needs two removals.
			listeners.remove(listener);
		}
	}

	/**
	 * 触发一个事件给所有的事件监听器
	 * @param event 事件
	 */
	protected synchronized void fireSheetElementEvent(SheetElementEvent event) {
		if (listeners != null) {
			// Listeners are called while this object's lock is held and the list is being
			// iterated, so a callback must not add or remove listeners on this mark, or the
			// iteration throws ConcurrentModificationException.
			for (SheetElementEventListener listener : listeners) {
				listener.sheetElementEvent(event);
			}
		}
	}

	
	@Override
	public UUID getElementID() {
		// The id has no initializer and is not written by saveToElement, so it stays null until
		// setElementID is called.
		return id;
	}
	
	@Override
	public void setElementID(UUID id) {
		this.id = id;
	}


	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable#saveToElement(org.w3c.dom.Element, com.galvovex.elecroc.impostpl.template.serialize.SaveHelper)
	 */
	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		// A null name or type is written as an empty attribute.
		element.setAttribute("Name", name==null ? "" : name);
		element.setAttribute("Type", type == null ? "" : type.name());
		if (param != null) {
			// The Param wrapper is created whenever param is non-null, even if the helper returns
			// no element for it.
			Element paramElement = XMLUtil.createChildElement(element, "Param");
			Element pEle = helper.createElement(param);
			if (pEle != null) {
				paramElement.appendChild(pEle);
			}
		}
		if (listeners != null) {
			Element listenersElement = XMLUtil.createChildElement(element, "Listeners");
			for (SheetElementEventListener l : listeners) {
				// Listeners that do not implement XMLSerializable are left out of the saved form
				// and do not come back on load.
				if (l instanceof XMLSerializable) {
					listenersElement.appendChild(helper.createElement((XMLSerializable)l));
				}
			}
		}
		// The subclass writes its own data after the common attributes and children.
		saveSmartMarkToElement(element, helper);
	}

	/* (non-Javadoc)
	 * @see com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable#loadFromElement(org.w3c.dom.Element, com.galvovex.elecroc.impostpl.template.serialize.LoadHelper)
	 */
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		name = element.getAttribute("Name");
		type = SmartMarkType.parseFromString(element.getAttribute("Type"));
		Element paramElement = XMLUtil.getSingleElementByTagName(element, "Param");
		if (paramElement != null) {
			// Only the first child element of Param is read, and the result must be a
			// SmartMarkParam or the cast fails.
			param = (SmartMarkParam) helper.loadFromElement(XMLUtil.getFirstChildElement(paramElement));
		}
		// This local list shadows the field; when the helper returns null, the field keeps its
		// current listeners.
		List<XMLSerializable> listeners = helper.loadLinkedListFromChildElement(element, "Listeners");
		if (listeners != null) {
			this.listeners = new LinkedList<SheetElementEventListener>();
			for (XMLSerializable l : listeners) {
				// Loaded entries that are not SheetElementEventListener instances are dropped.
				if (l instanceof SheetElementEventListener)
					this.listeners.add((SheetElementEventListener)l);
			}
		}
		// The subclass restores its own data after name, type, param and listeners.
		loadSmartMarkFromElement(element, helper);
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		SmartMark copied = (SmartMark) obj;
		// The copy gets its own param through helper.copy instead of sharing this one.
		copied.param = (SmartMarkParam)helper.copy(param);
		// The copy starts with no listeners. Name, type, id, template and ganging context are not
		// set by this method.
		copied.listeners = null;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The superclass here is Object, so when the clone succeeds it is a field-for-field copy
		// that shares param and the listeners list with this mark, unlike copyTo.
		return super.clone();
	}

	@Override
	public Snapshot createSnapshot(SnapshotType type) {
		// The snapshot type is ignored, so every type gets the same SmartMarkSnapshot.
		return createSnapshot();
	}

	/**
	 * 创建快照实例
	 * @return
	 */
	public Snapshot createSnapshot() {
		return new SmartMarkSnapshot(this);
	}


	/**
	 * 获取联合的标签，多数情况下为了生成标签，必须选中智能标记周边的模版元素
	 * @param sheet
	 * @return
	 */
	public List<? extends Mark> getNeedToSelected(Sheet sheet) {
		// By default the elements to select are the marks bound on the whole sheet; subclasses may
		// override this.
		return getBindMarks(sheet);
	}

	/**
	 * 获取作用于整张模版的标记
	 * @param sheet
	 * @return
	 */
	public List<? extends Mark> getBindMarks(Sheet sheet) {
		// A null filter asks the subclass for every bound mark on the sheet.
		return getBindMarks(sheet, null);
	}
	
	/**
	 * 获取归属于某张模版的标记
	 * @param sheet
	 * @param filter
	 * @return
	 */
	public abstract List<? extends Mark> getBindMarks(Sheet sheet, SheetElementFilter filter);

	/**
	 * 获取归属于某个模版的标记
	 * @param sheetElement
	 * @param filter
	 * @return
	 */
	public abstract List<? extends Mark> getBindMarks(SheetElement sheetElement, SheetElementFilter filter);

	/**
	 * 创建最终标记的类型
	 * @return
	 */
	public abstract Mark createTargetMark();
	
	/**
	 * 创建标记最终输出类型的同时绑定直接Page
	 * @param page
	 * @return
	 */
	public Mark createTargetMark(Page page) {
		// Returns null unless a subclass overrides it, so callers must handle a null mark.
		return null;
	}

	/**
	 * 更新模版上的最终标记
	 * @param mark
	 */
	public abstract void updateTargetMark(Mark mark);
	
	/**
	 * 将智能标记加入模版
	 * @param sheet
	 */
	public abstract void addToSheet(Sheet sheet);

	/**
	 * 将智能标记从模版移除
	 * @param sheet
	 */
	public abstract void removeFromSheet(Sheet sheet);

	/**
	 * 将智能标记从某个模版移除
	 * @param sheetElement
	 */
	public abstract void removeFromElement(SheetElement sheetElement);

	/**
	 * 把智能标记序列化到XML中
	 * @param element
	 * @param helper
	 */
	protected abstract void saveSmartMarkToElement(Element element, SaveHelper helper);

	/**
	 * 从XML中恢复智能标记
	 * @param element
	 * @param helper
	 */
	protected abstract void loadSmartMarkFromElement(Element element, LoadHelper helper);
	
	
	/**
	 * 获取模版所有的page，和imposition
	 * @param sheet
	 * @param pageList
	 * @param imposeList
	 */
	public static void getSheetElement(Sheet sheet,final List<Page> pageList, final List<Impose> imposeList) {
		// Groups are skipped together with everything inside them; a Page or Impose is visited but
		// its children are not. For a root holding an Impose that contains a Page, only the Impose
		// is collected.
		sheet.getRootSheetElement().reverseVisit(new VisitorAdapter() {
			@Override
			public boolean visitSheetElement(SheetElement sheetElement) {
				// A null list is allowed; elements of that kind are then simply not collected.
				if (sheetElement instanceof Page && pageList != null) {
					pageList.add((Page) sheetElement);
				} else if (sheetElement instanceof Impose && imposeList != null) {
					imposeList.add((Impose) sheetElement);
				}

				return true; // always continue visiting.
			}

			/**
			 * 判断遍历的类型
			 * @param el
			 */
			@Override
			public SheetElementVisitor.VisitControl startSheetElement(SheetElement el) {
				if (el instanceof SheetElementGroup) {
					return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
				} else if (el instanceof Page || el instanceof Impose) {
					return SheetElementVisitor.VisitControl.SKIP_CHILDREN;
				} else {
					return SheetElementVisitor.VisitControl.CONTINUE;
				}
			}
		});
	}
	
	
	/**
	 * 获取模版所有的和toanchor有关的page和impose
	 * @param sheet
	 * @param toAnchor
	 * @param pageList
	 * @param imposeList
	 */
	public static void getAnchorSheetElement(Sheet sheet, Anchor toAnchor, final List<Page> pageList, final List<Impose> imposeList) {
		// Page and PageBleed set both flags, so both lists fill. Imposition, ImpositionBleed and
		// the two gutter anchors fill only imposeList, and any other anchor collects nothing.
		final boolean isPage = (toAnchor == Anchor.Page || toAnchor == Anchor.PageBleed);
		final boolean isImpose = (isPage
				|| toAnchor == Anchor.Imposition || toAnchor == Anchor.ImpositionBleed);
		final boolean isGuttersHorizontal = (toAnchor == Anchor.GuttersHorizontal);
		final boolean isGuttersVertical = (toAnchor == Anchor.GuttersVertical);
		sheet.getRootSheetElement().reverseVisit(new VisitorAdapter() {
			@Override
			public boolean visitSheetElement(SheetElement sheetElement) {
				// Unlike getSheetElement there is no null check, so each list must be non-null
				// whenever its flag can be set.
				if (isPage && sheetElement instanceof Page) {
					pageList.add((Page) sheetElement);
				} else if ((isImpose || isGuttersHorizontal || isGuttersVertical)
						&& (sheetElement instanceof Impose)) {
					imposeList.add((Impose) sheetElement);
				}

				return true; // always continue visiting.
			}

			/**
			 * 判断遍历的类型
			 * @param el
			 */
			@Override
			public SheetElementVisitor.VisitControl startSheetElement(SheetElement el) {
				// 判断要遍历的类型，比如page，group等
				if (el instanceof SheetElementGroup) {
					// The traversal rules match getSheetElement: groups and their contents are
					// skipped, and Page or Impose children are not entered.
					return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
				} else if (el instanceof Page || el instanceof Impose) {
					return SheetElementVisitor.VisitControl.SKIP_CHILDREN;
				} else {
					return SheetElementVisitor.VisitControl.CONTINUE;
				}
			}
		});
	}
	
}
