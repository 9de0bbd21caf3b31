/*
 * Models one printed sheet as a tree of sheet elements under a single root (a plate, a paper, or
 * another element), plus a work style, a display name and a list of smart marks. The sheet
 * registers itself as a listener on its root element and re-fires every event it receives to its
 * own listeners, and each smart mark added through addSmartMark is one of those listeners. The
 * same state is written to and read from XML, copied through a CopyHelper after a shallow clone,
 * and captured and restored by SheetSnapshot for undo. createSheet builds the plate and paper tree
 * from media and stock and then installs the media's guideline, punch and central marks.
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
 * 一个印张由一个元素和一个WorkStyle表示
 */
public class Sheet implements SheetElementEventListener, Copyable, XMLSerializable, Snapshotable {
	/**
	 * Returned by getDefaultElementTagName as the XML tag for a serialized sheet.
	 */
	public static final String TAG_NAME = "Sheet";

	/**
	 * Name of the child element under which saveToElement writes the smart mark list and
	 * loadFromElement reads it back.
	 */
	public static final String TAG_SMARTMARKS = "SmartMarks";

	/**
	 * The only field that equals and hashCode compare; it is random on construction and can be
	 * replaced through setElementID.
	 */
	private UUID id;

	/**
	 * Stays null on a new sheet until the first addSheetElementListener call; it holds the smart
	 * marks added through addSmartMark as well as any other listeners, and saveToElement persists
	 * only the entries that are XMLSerializable.
	 */
	private List<SheetElementEventListener> listeners;

	private WorkStyle workStyle;

	private SheetElement rootSheetElement;

	/**
	 * Lookups by type return the first match, and the typed setters remove one mark of that type
	 * before adding, so normally at most one mark of each of those types is present.
	 */
	private List<SmartMark> smartMarks = new LinkedList<SmartMark>();

	private String name;

	/**
	 * Bound to this sheet and computing its values on demand; copyTo builds a new one for the copy
	 * so the copy's info does not report on the original.
	 */
	private SheetInfo info; // 只根据本对象本身的信息生成的信息

	/**
	 * Leaves the root element, work style, name and listeners null, so a root must be set or
	 * loaded before elementViewAtPoint, getPlateBounds or getPaper can do useful work.
	 */
	public Sheet() {
		this.id = UUID.randomUUID();
		this.info = new SheetInfo(this);
	}

	/**
	 * Going through setRootElement registers this sheet as the root's listener, so events from the
	 * element tree reach this sheet's listeners.
	 */
	public Sheet(SheetElement rootElement, WorkStyle workStyle) {
		this.id = UUID.randomUUID();
		this.info = new SheetInfo(this);
		this.workStyle = workStyle;
		setRootElement(rootElement);
	}

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public UUID getElementID() {
		return id;
	}

	@Override
	public void setElementID(UUID id) {
		this.id = id;
	}

	/**
	 * 取得显示名称
	 * @return 显示名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置显示名称
	 * @param name 显示名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	public SheetInfo getInfo() {
		return info;
	}

	@Override
	public String toString() {
		return name == null ? "" : name;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// A missing or empty Name attribute falls back to "Sheet1".
		this.name = element.getAttribute("Name");
		if (this.name == null || "".equals(this.name))
			this.name = "Sheet1";

		Element rEle = XMLUtil.getSingleElementByTagName(element, "RootElement");
		String workStyleName = element.getAttribute("WorkStyle");
		// An empty WorkStyle attribute means no work style (the form saveToElement writes for
		// null); any other text must be an exact enum constant name, or valueOf throws
		// IllegalArgumentException.
		if (!workStyleName.equals("")) {
			this.workStyle = WorkStyle.valueOf(workStyleName);
		} else {
			this.workStyle = null;
		}


		// Smart marks and the root element are assigned to the fields directly, so addToSheet,
		// setSheet and the listener registration done by addSmartMark and setRootElement are not
		// performed here.
		this.smartMarks = helper.loadLinkedListFromChildElement(element, TAG_SMARTMARKS);
		this.rootSheetElement = (SheetElement) helper.loadFromElement(XMLUtil.getFirstChildElement(rEle));
		// The listener list is always replaced with a fresh one; loaded entries that are not
		// SheetElementEventListener instances are dropped.
		this.listeners = new LinkedList<SheetElementEventListener>();
		List<XMLSerializable> listeners = helper.loadLinkedListFromChildElement(element,
				"Listeners");
		for (XMLSerializable l : listeners) {
			if (l instanceof SheetElementEventListener) {
				this.listeners.add((SheetElementEventListener) l);
			}
		}
	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		element.setAttribute("Name", this.name);
		// Saving a null work style as an empty string lets loadFromElement turn it back into null.
		element.setAttribute("WorkStyle", this.workStyle == null ? "" : this.workStyle.name());
		element.appendChild(helper.createListElement(smartMarks, TAG_SMARTMARKS));

		Element rootElement = XMLUtil.createChildElement(element, "RootElement");
		// The root element goes inside a RootElement wrapper; if the helper returns null for it,
		// the wrapper is written empty.
		Element rEle = helper.createElement(this.rootSheetElement);
		if (rEle != null)
			rootElement.appendChild(rEle);
		// The Listeners element is written even when there are no listeners.
		Element listenersElement = XMLUtil.createChildElement(element, "Listeners");
		if (this.listeners != null) { // 保存各种区域
			for (SheetElementEventListener l : listeners) {
				if (l instanceof XMLSerializable) {
					listenersElement.appendChild(helper.createElement((XMLSerializable) l));
				}
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final Sheet other = (Sheet) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so until copyTo runs, the clone shares the listener
		// list, smart mark list, root element and info with this sheet.
		return super.clone();
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		// Only info, listeners, root element and smart marks are replaced on the target; id, name
		// and work style keep whatever the target already holds, such as the values taken over by
		// clone.
		Sheet copied = (Sheet) obj;
		copied.info = new SheetInfo(copied); // 参数改变则重新创建信息
		copied.listeners = helper.copyList(this.listeners);
		copied.rootSheetElement = (SheetElement) helper.copy(rootSheetElement);
		copied.smartMarks = helper.copyList(smartMarks);
	}

	public void setRootElement(SheetElement rootElement) {
		// The old root is detached first: its back-reference to this sheet is cleared and this
		// sheet stops listening to it, so it no longer forwards events here.
		if (this.rootSheetElement != null) {
			if (this.rootSheetElement instanceof BackgroundSheetElement) {
				((BackgroundSheetElement) this.rootSheetElement).setSheet(null);
			}
			this.rootSheetElement.removeSheetElementListener(this);
		}
		this.rootSheetElement = rootElement;
		// rootElement must not be null, because setParent is called on it; clearing its parent
		// makes it the top of the tree.
		this.rootSheetElement.setParent(null);
		if (rootElement instanceof BackgroundSheetElement) {
			((BackgroundSheetElement) rootElement).setSheet(this);
		}

		this.rootSheetElement.addSheetElementListener(this);
	}

	public SheetElement getRootSheetElement() {
		return rootSheetElement;
	}

	public List<SmartMark> getSmartMarks() {
		// A read-only view backed by the live list; changes must go through add/removeSmartMark so
		// that listener registration and addToSheet/removeFromSheet stay in step with the list.
		return Collections.unmodifiableList(smartMarks);
	}

	public int getSmartMarkCount() {
		return smartMarks.size();
	}

	public SmartMark getSmartMark(int index) {
		return smartMarks.get(index);
	}

	@SuppressWarnings("unchecked")
	public <T> T getSmartMark(SmartMarkType type) {
		for (SmartMark mark : smartMarks) {
			if (mark.getType() == type) {
				return (T) mark;
			}
		}
		return null;
	}

	private void addSmartMarks(List<SmartMark> smartMarks) {
		for (SmartMark smartMark : smartMarks) {
			addSmartMark(smartMark);
		}
	}

	public void addSmartMark(SmartMark smartMark) {
		// A null mark is ignored, while a duplicate is not checked: adding the same mark twice
		// puts it twice in both the mark list and the listener list.
		if (smartMark == null) {
			return;
		}

		smartMarks.add(smartMark);
		addSheetElementListener(smartMark);
		smartMark.addToSheet(this);

	}

	public void removeSmartMark(SmartMark smartMark) {
		if (smartMark == null) {
			return;
		}

		// List.remove drops only the first occurrence of the mark.
		smartMarks.remove(smartMark);
		smartMark.removeFromSheet(this);
		removeSheetElementListener(smartMark);

	}

	public void removeSmartMark(SmartMarkType type) {
		// Only the first mark of the type is removed; the break is required because
		// removeSmartMark changes the list being iterated, and continuing would throw
		// ConcurrentModificationException.
		for (SmartMark mark : smartMarks) {
			if (mark.getType() == type) {
				removeSmartMark(mark);
				break;
			}
		}
	}

	/**
	 * Passing the view from getSmartMarks would fail, since it is backed by the list that each
	 * removal changes during the loop.
	 */
	public void removeSmartMark(List<SmartMark> smartMarks) {
		for (SmartMark smartMark : smartMarks) {
			removeSmartMark(smartMark);
		}
	}

	private void removeAllSmartMarks() {
		int smartMarkCoun = smartMarks.size();
		// Walking from the last index down means each removal never shifts an index that is still
		// to be visited.
		for (int i = smartMarkCoun - 1; i >= 0; i--) {
			removeSmartMark(smartMarks.get(i));
		}
	}

	public synchronized void addSheetElementListener(final SheetElementEventListener listener) {
		// The list is created lazily, so add and remove both cope with a sheet whose listeners are
		// still null.
		if (listeners == null) {
			listeners = new LinkedList<SheetElementEventListener>();
		}
		listeners.add(listener);
	}

	public synchronized void removeSheetElementListener(final SheetElementEventListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	protected synchronized void fireSheetElementEvent(final SheetElementEvent event) {
		if (listeners != null) {
			// Listeners are called in the order they were added; a listener that adds or removes
			// listeners on this sheet during dispatch would break the iteration.
			for (final SheetElementEventListener listener : listeners) {
				listener.sheetElementEvent(event);
			}
		}
	}

	@Override
	public void sheetElementEvent(final SheetElementEvent event) {
		fireSheetElementEvent(event);
	}

	public ElementView elementViewAtPoint(Point2D point, Side side, SheetElementFilter filter) {
		// A root element must be set; the finder walks the whole element tree using the sheet's
		// current work style.
		ViewFinder finder = new ViewFinder(point, side, workStyle, filter);

		this.getRootSheetElement().visit(finder);
		return finder.getView();
	}

	public List<ElementView> elementViewsAtPoint(Point2D point, Side side, SheetElementFilter filter) {
		// Same walk as the single-result method, but the finder is built with the extra true flag
		// and its getViews list is returned.
		ViewFinder finder = new ViewFinder(point, side, workStyle, filter, true);

		this.getRootSheetElement().visit(finder);
		return finder.getViews();
	}

	public ElementView elementViewAtPoint(Point2D point, Side side, SheetElementVisitor.VisitControl visitControl) {
		GroupElementsViewFinder finder = new GroupElementsViewFinder(point, side, workStyle, visitControl);
		this.getRootSheetElement().visit(finder);
		return finder.getView();
	}

	public Rectangle2D getPlateBounds() {
		SheetElement rootElement = this.getRootSheetElement();
		// The bounds start at 0,0 and take the root's local size, whether that root is a plate or
		// a paper.
		return new Rectangle2D.Float(0, 0, rootElement.getLocalWidth(), rootElement.getLocalHeight());
	}

	public WorkStyle getWorkStyle() {
		return workStyle;
	}

	public void setWorkStyle(WorkStyle workStyle) {
		this.workStyle = workStyle;
	}

	public Surface getFrontSurface() {
		WorkStyle workStyle = getWorkStyle();
		// Work-and-turn and work-and-tumble give one surface covering FRONT_AND_BACK; every other
		// style, including a null work style, gives FRONT only.
		if (workStyle == WorkStyle.WORK_AND_TURN || workStyle == WorkStyle.WORK_AND_TUMBLE) {
			return new Surface(this, Side.FRONT_AND_BACK);
		} else {
			return new Surface(this, Side.FRONT);
		}
	}

	public Surface getBackSurface() {
		WorkStyle workStyle = getWorkStyle();
		// Only sheetwise and perfector have a separate back surface; for single-sided, turn,
		// tumble or a null work style this returns null.
		if (workStyle == WorkStyle.SHEETWISE || workStyle == WorkStyle.PERFECTOR) {
			return new Surface(this, Side.BACK);
		} else {
			return null;
		}
	}

	public PunchSmartMark getPunchMark() {
		return (PunchSmartMark) getSmartMark(SmartMarkType.PunchSmartMark);
	}

	public void setPunchMark(PunchSmartMark punchMark) {
		// One mark of the type is removed first, so passing null simply removes the current punch
		// mark.
		removeSmartMark(SmartMarkType.PunchSmartMark);
		addSmartMark(punchMark);
	}

	public GuideLineSmartMark getGuideLineMark() {
		return (GuideLineSmartMark) getSmartMark(SmartMarkType.GuideLineSmartMark);
	}

	public void setGuideLineMark(GuideLineSmartMark guidelineMark) {
		removeSmartMark(SmartMarkType.GuideLineSmartMark);
		addSmartMark(guidelineMark);
	}

	public CentralSmartMark getCentralMark() {
		return (CentralSmartMark) getSmartMark(SmartMarkType.CentralSmartMark);
	}

	public void setCentralMark(CentralSmartMark centralMark) {
		removeSmartMark(SmartMarkType.CentralSmartMark);
		addSmartMark(centralMark);
	}

	public Plate getPlate() {
		if (this.rootSheetElement instanceof Plate) {
			return (Plate) rootSheetElement;
		}

		return null;
	}

	public Paper getPaper() {
		// A plate root yields its paper, a paper root yields itself, and any other root yields
		// null.
		Paper paper = null;
		if (this.rootSheetElement instanceof Plate) {
			paper = ((Plate) this.rootSheetElement).getPaper();
		} else if (this.rootSheetElement instanceof Paper) {
			paper = (Paper) this.rootSheetElement;
		}
		return paper;
	}

	/**
	 * 实现Undo机制
	 */
	@Override
	public Snapshot createSnapshot(SnapshotType type) {
		// The snapshot type is ignored; the same full snapshot is taken in every case.
		return new SheetSnapshot(this);
	}

	class SheetSnapshot extends Snapshot {
		/**
		 * The lists are new, but the listeners, marks, root element and info inside them are
		 * shared references, so restoring puts back which objects are attached, not the state held
		 * inside them.
		 */
		private List<SheetElementEventListener> listeners = new LinkedList<SheetElementEventListener>();

		private WorkStyle workStyle;

		private SheetElement rootSheetElement;

		private List<SmartMark> smartMarks = new LinkedList<SmartMark>();

		private String name;

		private SheetInfo info;

		public SheetSnapshot(final Sheet sheet) {
			if (sheet.listeners != null) {
				listeners.addAll(sheet.listeners);
			}
			workStyle = sheet.workStyle;
			rootSheetElement = sheet.rootSheetElement;
			smartMarks.addAll(sheet.smartMarks);
			name = sheet.name;
			info = sheet.info;
		}

		@Override
		protected void restoreState(Object target) {
			Sheet sheet = (Sheet) target;
			// Clearing the listeners first means that the following setRootElement and
			// removeAllSmartMarks leave no stale registrations behind.
			if (sheet.listeners != null) {
				sheet.listeners.clear();
			}
			sheet.setWorkStyle(this.workStyle);
			sheet.setRootElement(this.rootSheetElement);
			sheet.removeAllSmartMarks();
			// Saved marks are skipped here because addSmartMarks re-registers each one as a
			// listener; adding them here as well would register them twice.
			for (SheetElementEventListener l : this.listeners) {
				if (!this.smartMarks.contains(l)) {
					sheet.addSheetElementListener(l);
				}
			}
			// Marks go back through addSmartMark, so each one gets addToSheet again after
			// removeAllSmartMarks called removeFromSheet.
			sheet.addSmartMarks(this.smartMarks);
			sheet.name = this.name;
			sheet.info = this.info;
		}
	}

	/**
	 * At least one of media and stock must be non-null, because otherwise the Sheet constructor
	 * receives a null root element and fails; when margin is given, it needs at least three
	 * entries.
	 */
	public static Sheet createSheet(	Media media, 
										Stock stock, 
										WorkStyle workStyle, 
										float[] margin) {
		Plate plate = null;
		Paper paper = null;
		if (media != null) {
			plate = new Plate(media);
		}

		if (stock != null) {
			paper = new Paper(stock);
			// With a margin, the paper is anchored bottom-left to bottom-left and offset by
			// margin[1] and margin[2], so a margin of {0, 10, 20} gives an XOffset of 10 and a
			// YOffset of 20; margin[0] is not read.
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

			if (plate != null)
				plate.addChildSheetElement(paper);
		}

		Sheet sheet;
		if (plate != null) {
			sheet = new Sheet(plate, workStyle);
		} else {
			sheet = new Sheet(paper, workStyle);
		}

		// The marks come from the media and go through the typed setters, which replace any mark
		// of the same type.
		if (media != null) {

			GuideLineSmartMark guidelineMark = media.getGuidelineMark();
			if (guidelineMark != null)
				sheet.setGuideLineMark(guidelineMark);

			PunchSmartMark punchMark = media.getPunchMark();
			if (punchMark != null)
				sheet.setPunchMark(punchMark);

			CentralSmartMark centralMark = media.getCentralMark();
			if (centralMark != null)
				sheet.setCentralMark(centralMark);
		}

		return sheet;
	}

}
