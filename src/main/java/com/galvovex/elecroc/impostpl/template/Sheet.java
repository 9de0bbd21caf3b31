/*
 * Models one printing sheet: a root element tree whose top is a Plate or a Paper, a work style,
 * and an ordered list of smart marks. The sheet registers itself as a listener on the root and
 * passes every element event on to its own listeners, and each smart mark it accepts is added to
 * those listeners. addSmartMark checks a mark's anchor, and for signature marks the target page,
 * before accepting it, then moves newer mark types so that the list follows the tree order of
 * their bound marks. State is written to and read from XML, copied through CopyHelper, and
 * captured and restored through SheetSnapshot; createSheet builds the plate and paper pair from
 * media and stock.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.RealCloneable;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.BackgroundSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEvent;
import com.galvovex.elecroc.impostpl.template.event.SheetElementEventListener;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.smartmark.AnchorUtil;
import com.galvovex.elecroc.impostpl.template.smartmark.CentralSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.GuideLineSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.PunchSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

public class Sheet
  implements SheetElementEventListener, Copyable, XMLSerializable, Snapshotable, RealCloneable
{
  public static final String TAG_NAME = "Sheet";
  public static final String TAG_SMARTMARKS = "SmartMarks";
  /**
   * equals and hashCode compare only this id, so two sheets sharing an id count as equal whatever
   * their contents.
   */
  private UUID id = UUID.randomUUID();

  /**
   * Stays null until the first listener is added or a load runs, which is why every method that
   * reads it checks for null first.
   */
  private List<SheetElementEventListener> listeners;
  private WorkStyle workStyle;
  private SheetElement rootSheetElement;
  /**
   * Order is significant: addSmartMark repositions newer mark types, and snapshot restore re-adds
   * marks in their saved order.
   */
  private List<SmartMark> smartMarks = new LinkedList();

  private String name;
  /**
   * Tied to this sheet; copyTo gives the target its own SheetInfo instead of sharing this one.
   */
  private SheetInfo info = new SheetInfo(this);

  public Sheet()
  {
  }

  /**
   * Goes through setRootElement, so the root gets a null parent, a back-reference when it is a
   * BackgroundSheetElement, and this sheet as its listener.
   */
  public Sheet(SheetElement rootElement, WorkStyle workStyle)
  {
    this.workStyle = workStyle;
    setRootElement(rootElement);
  }

  public String getDefaultElementTagName()
  {
    return "Sheet";
  }

  public UUID getElementID()
  {
    return this.id;
  }

  public void setElementID(UUID id)
  {
    this.id = id;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public SheetInfo getInfo() {
    return this.info;
  }

  public String toString()
  {
    return this.name == null ? "" : this.name;
  }

  /**
   * Reads the attributes and children that saveToElement writes. Smart marks are assigned directly
   * rather than through addSmartMark, so they skip the anchor checks and reordering.
   */
  public void loadFromElement(Element element, LoadHelper helper)
  {
    this.name = element.getAttribute("Name");

    // DOM getAttribute returns an empty string for a missing attribute, so a sheet with no Name
    // attribute is named "Sheet1".
    if ((this.name == null) || ("".equals(this.name))) {
      this.name = "Sheet1";
    }
    Element rEle = XMLUtil.getSingleElementByTagName(element, "RootElement");

    String workStyleName = element.getAttribute("WorkStyle");
    // An empty WorkStyle attribute means no work style; any other text must be an exact WorkStyle
    // constant name, or valueOf throws.
    if (!(workStyleName.equals("")))
      this.workStyle = WorkStyle.valueOf(workStyleName);
    else {
      this.workStyle = null;
    }
    this.smartMarks = helper.loadLinkedListFromChildElement(element, "SmartMarks");

    // Assigned directly rather than through setRootElement: the root's saved Listeners already hold this sheet.
    this.rootSheetElement = ((SheetElement)helper.loadFromElement(XMLUtil.getFirstChildElement(rEle)));
    if ((this.rootSheetElement instanceof BackgroundSheetElement)) {
      ((BackgroundSheetElement)this.rootSheetElement).setSheet(this);
    }

    // Any listeners registered before the load are discarded and replaced by the saved ones.
    this.listeners = new LinkedList();
    List<XMLSerializable> listeners = helper.loadLinkedListFromChildElement(element, "Listeners");

    // Saved entries that do not implement SheetElementEventListener are silently skipped.
    for (XMLSerializable l : listeners) {
      if (l instanceof SheetElementEventListener)
        this.listeners.add((SheetElementEventListener)l);
    }
  }

  /**
   * A null work style is written as an empty string, which loadFromElement reads back as null.
   * Only listeners that are XMLSerializable are written, so any other listener is absent after a
   * reload.
   */
  public void saveToElement(Element element, SaveHelper helper)
  {
    element.setAttribute("Name", this.name);

    element.setAttribute("WorkStyle", this.workStyle == null ? "" : this.workStyle.name());

    element.appendChild(helper.createListElement(this.smartMarks, "SmartMarks"));

    Element rootElement = XMLUtil.createChildElement(element, "RootElement");

    // The RootElement child is always written, even when the root produces no element, so loading
    // finds it in either case.
    Element rEle = helper.createElement(this.rootSheetElement);
    if (rEle != null) {
      rootElement.appendChild(rEle);
    }

    Element listenersElement = XMLUtil.createChildElement(element, "Listeners");

    // With no listener list, the Listeners element is still present but empty.
    if (this.listeners == null) return;
    for (SheetElementEventListener l : this.listeners)
      if ((l instanceof XMLSerializable))
        listenersElement.appendChild(helper.createElement((XMLSerializable)l));
  }

  /**
   * Built only from id, to agree with equals.
   */
  public int hashCode()
  {
    int prime = 31;
    int result = 1;
    result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
    return result;
  }

  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Sheet other = (Sheet)obj;
    if (this.id == null) {
      if (other.id != null)
        return false;
    }
    else if (!this.id.equals(other.id)) return false;
    return true;
  }

  /**
   * A shallow field copy; copyTo then replaces the fields that must not be shared.
   */
  public Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Gives the target its own SheetInfo and helper-made copies of the listeners, root and smart
   * marks; it does not change name, work style or id.
   */
  public void copyTo(Object obj, CopyHelper helper)
  {
    Sheet copied = (Sheet)obj;

    copied.info = new SheetInfo(copied);

    copied.listeners = helper.copyList(this.listeners);
    copied.rootSheetElement = ((SheetElement)helper.copy(this.rootSheetElement));
    copied.smartMarks = helper.copyList(this.smartMarks);
  }

  /**
   * Detaches the old root first, clearing its sheet back-reference and removing this sheet as its
   * listener, so the old tree stops sending events here. e must not be null, because setParent is
   * called on it.
   */
  public void setRootElement(SheetElement e)
  {
    if (this.rootSheetElement != null)
    {
      if ((this.rootSheetElement instanceof BackgroundSheetElement)) {
        ((BackgroundSheetElement)this.rootSheetElement).setSheet(null);
      }
      this.rootSheetElement.removeSheetElementListener(this);
    }
    this.rootSheetElement = e;
    this.rootSheetElement.setParent(null);

    if ((e instanceof BackgroundSheetElement)) {
      ((BackgroundSheetElement)e).setSheet(this);
    }
    this.rootSheetElement.addSheetElementListener(this);
  }

  public SheetElement getRootSheetElement() {
    return this.rootSheetElement;
  }

  /**
   * A read-only view; changes must go through addSmartMark and removeSmartMark so that listener
   * registration and ordering stay in step.
   */
  public List<SmartMark> getSmartMarks() {
    return Collections.unmodifiableList(this.smartMarks);
  }

  public int getSmartMarkCount()
  {
    return this.smartMarks.size();
  }

  public SmartMark getSmartMark(int index)
  {
    return this.smartMarks.get(index);
  }

  /**
   * Returns a new list, in list order, of every mark that is not a guide line, punch or central
   * mark.
   */
  public List<SmartMark> getNewSmartMarks()
  {
    List smartMarks = new LinkedList();
    for (SmartMark smartMark : this.smartMarks) {
      if (!(isOldSmartMark(smartMark)))
        smartMarks.add(smartMark);
    }
    return smartMarks;
  }

  /**
   * The guide line, punch and central types are treated as old. Those marks are never reordered
   * after being added and are left out of getNewSmartMarks.
   */
  private boolean isOldSmartMark(SmartMark smartMark)
  {
    SmartMarkType type = smartMark.getType();
    if ((type == SmartMarkType.GuideLineSmartMark) || (type == SmartMarkType.PunchSmartMark) || (smartMark.getType() == SmartMarkType.CentralSmartMark))
    {
      return true;
    }
    return false;
  }

  /**
   * Returns the first mark of the type, or null if there is none; the cast is unchecked, so a
   * wrong T fails only where the caller uses the result.
   */
  public <T> T getSmartMark(SmartMarkType type)
  {
    for (SmartMark mark : this.smartMarks) {
      if (mark.getType() == type)
        return (T)mark;
    }
    return null;
  }

  /**
   * Used by snapshot restore with isChangeOrder false, so that the saved order is kept.
   */
  private void addSmartMarks(List<SmartMark> smartMarks, boolean isChangeOrder)
  {
    for (SmartMark smartMark : smartMarks)
    {
      addSmartMark(smartMark, isChangeOrder);
    }
  }

  /**
   * Null is ignored. A mark with a param is accepted only when existJudgement passes, and a mark
   * with a null param skips the check. An accepted mark is appended, registered as a listener and
   * attached with addToSheet; only newer mark types are then moved into tree order.
   */
  public void addSmartMark(SmartMark smartMark)
  {
    if (smartMark == null) {
      return;
    }
    if ((smartMark.getParam() != null) && 
      (!(existJudgement(smartMark)))) return;

    this.smartMarks.add(smartMark);
    addSheetElementListener(smartMark);
    smartMark.addToSheet(this);

    if (!(isOldSmartMark(smartMark)))
      changeTargetOrder(smartMark);
  }

  /**
   * With false this matches addSmartMark except that the mark stays appended at the end of the
   * list.
   */
  public void addSmartMark(SmartMark smartMark, boolean isChangeOrder)
  {
    if (isChangeOrder) {
      addSmartMark(smartMark);
    } else {
      if (smartMark == null) {
        return;
      }
      if ((smartMark.getParam() != null) && 
        (!(existJudgement(smartMark)))) return;

      this.smartMarks.add(smartMark);
      addSheetElementListener(smartMark);
      smartMark.addToSheet(this);
    }
  }

  /**
   * Both checks must hold: the anchor element named by the param must be present on this sheet,
   * and a signature mark also needs a page carrying its page number.
   */
  private boolean existJudgement(SmartMark smartMark)
  {
    boolean exist1 = AnchorUtil.isAnchorElementExist(this, smartMark
      .getParam().getAnchor());

    boolean exist2 = true;
    if ((smartMark instanceof SignatureSmartMark)) {
      exist2 = isExistLocationPageForSignatureSmartMark((SignatureSmartMark)smartMark);
    }

    if ((exist1) && (exist2))
    {
      return true;
    }

    return false;
  }

  private boolean isExistLocationPageForSignatureSmartMark(SignatureSmartMark smartMark)
  {
    // Needs getPaper to return a Paper, so the root must be a Plate that has paper or a Paper
    // itself.
    List<Impose> imposes = getPaper().getImposes();

    Page page = findLocationPage(imposes, smartMark);
    if (page != null)
    {
      return true;
    }

    return false;
  }

  /**
   * Scans each impose row by row, then column by column, and returns the first page that matches
   * the mark's page number, or null if none does.
   */
  private Page findLocationPage(List<Impose> imposes, SignatureSmartMark smartMark)
  {
    int pageNo = ((SignatureSmartMarkParam)smartMark
      .getParam()).getPageNo();
    for (Impose impose : imposes) {
      int rowCount = impose.getRowCount();
      int columnCount = impose.getColumnCount();

      for (int rowIndex = 0; rowIndex < rowCount; ++rowIndex) {
        for (int columnIndex = 0; columnIndex < columnCount; ++columnIndex)
        {
          Page page = impose.getPage(rowIndex, columnIndex);
          // Any work style other than SINGLE_SIDED, including null, accepts a match on either the
          // front or the back content.
          if ((getWorkStyle() != WorkStyle.SINGLE_SIDED) && 
            ((page
            .getPageContent(Side.FRONT).getPageNo() == pageNo)
            || (page.getPageContent(Side.BACK).getPageNo() == pageNo))) {
            return page;
          }
          // On single-sided sheets only the front content counts; for example, with pageNo 3 a
          // page whose front is 2 and whose back is 3 is skipped.
          if ((getWorkStyle() != WorkStyle.SINGLE_SIDED) || 
            (page
            .getPageContent(Side.FRONT).getPageNo() != pageNo)) continue; return page;
        }
      }

    }

    return null;
  }

  /**
   * Each mark is located by the parent of its first bound mark, so every new mark handled here
   * must have at least one bound mark. For example, if the new marks are A(P), B(Q), C(P), X(P),
   * the loop leaves target set to C, because it keeps the last match, and X moves to just after C.
   */
  private void changeTargetOrder(SmartMark smartMark)
  {
    SheetElement targetParent = ((Mark)smartMark.getBindMarks(this).get(
      0)).getParent();
    SmartMark target = null;
    List newSmartMarks = getNewSmartMarks();
    // the newly added mark is last, so it is left out of the search
    for (int i = 0; i < newSmartMarks.size() - 1; ++i) {
      SmartMark mark = (SmartMark)newSmartMarks.get(i);
      SheetElement parent = ((Mark)mark.getBindMarks(this).get(0))
        .getParent();
      if (parent == targetParent) {
        target = mark;
      }
    }
    if (target != null) {
      // This index is taken before X is removed, and X sits last in the list, so removing it
      // shifts nothing before the index and index + 1 is still correct.
      int index = this.smartMarks.indexOf(target);

      changeSmartMarkOrder(smartMark, index + 1);
    } else {
      int insertIndex = findInsertPosition2(smartMark);
      if (insertIndex == -1) {
        throw new RuntimeException("smartmark cannot be found!");
      }

      changeSmartMarkOrder(smartMark, insertIndex);
    }
  }

  /**
   * Walks the tree in reverseVisit order and remembers the last mark whose original smart mark is
   * in the list, until it meets a mark belonging to sm. It returns that remembered mark's list
   * index plus one, 0 when there is none, or -1 when sm's mark is never met.
   */
  private int findInsertPosition(SmartMark smartMark) {
    SheetElement rootElement = getRootSheetElement();

    final SmartMark sm = smartMark;

    class SheetElementPositionVisitor implements SheetElementVisitor
    {
      private Mark previous;

      private boolean find = false;

      public boolean isFind()
      {
        return this.find;
      }

      public Mark getPrevious() {
        return this.previous;
      }

      public boolean visitSheetElement(SheetElement sheetElement)
      {
        return true;
      }

      public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement)
      {
        // Once found, every later element is skipped, so previous keeps the value it had just
        // before sm's mark.
        if (this.find) return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;

        if ((sheetElement instanceof Mark))
        {
          if ((((Mark)sheetElement)
            .getOriginalSmartMark() == sm) || 
            (sm
            .getBindMarks(Sheet.this).contains(sheetElement)))
          {
            this.find = true;
            return SheetElementVisitor.VisitControl.SKIP_CHILDREN_AND_SELF;
          }
          if (Sheet.this.smartMarks
            .contains(((Mark)sheetElement)
            .getOriginalSmartMark()))
          {
            this.previous = ((Mark)sheetElement);
          }
        }
        return SheetElementVisitor.VisitControl.CONTINUE;
      }

      public void endSheetElement(SheetElement sheetElement)
      {
      }
    }
    SheetElementPositionVisitor visitor = new SheetElementPositionVisitor();
    rootElement.reverseVisit(visitor);

    if (visitor.isFind()) {
      if (visitor.getPrevious() != null)
      {
        return (this.smartMarks.indexOf(visitor.getPrevious()
          .getOriginalSmartMark()) + 1);
      }
      return 0;
    }

    return -1;
  }

  // places the mark right after the nearest preceding mark (in visit order) that belongs to a known smart mark
  private int findInsertPosition2(SmartMark smartMark)
  {
    SheetElement rootElement = getRootSheetElement();

    final SmartMark sm = smartMark;

    class SheetElementPositionVisitor
      implements SheetElementVisitor
    {
      List<Mark> marks = new ArrayList();

      public boolean visitSheetElement(SheetElement sheetElement)
      {
        return true;
      }

      public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement)
      {
        if ((sheetElement instanceof Mark)) {
          this.marks.add((Mark)sheetElement);
        }
        return SheetElementVisitor.VisitControl.CONTINUE;
      }

      public void endSheetElement(SheetElement sheetElement)
      {
      }
    }
    SheetElementPositionVisitor visitor = new SheetElementPositionVisitor();
    rootElement.reverseVisit(visitor);
    // Lists every Mark in reverseVisit order and finds sm's first bound mark in it; if that mark
    // is absent, index is -1, the loop does not run and 0 is returned.
    int index = visitor.marks.indexOf(sm
      .getBindMarks(this).get(0));

    // Walks backward from sm's mark. For example, with marks [m0 (from list item 4), m1 (from no
    // listed mark), m2 (sm's)], it passes m1 and returns 4 + 1 = 5.
    for (int i = index - 1; i >= 0; --i) {
      if (this.smartMarks
        .contains(visitor.marks.get(i)
        .getOriginalSmartMark())) {
        return (this.smartMarks
          .indexOf(visitor.marks.get(i)
          .getOriginalSmartMark()) + 1);
      }
    }

    return 0;
  }

  /**
   * newIndex counts positions in the list after removal; a mark not yet in the list is still
   * inserted.
   */
  public void changeSmartMarkOrder(SmartMark smartMark, int newIndex)
  {
    this.smartMarks.remove(smartMark);
    this.smartMarks.add(newIndex, smartMark);
  }

  /**
   * Null is ignored; otherwise the mark leaves the list, is detached with removeFromSheet and no
   * longer receives events.
   */
  public void removeSmartMark(SmartMark smartMark)
  {
    if (smartMark == null) {
      return;
    }
    this.smartMarks.remove(smartMark);
    smartMark.removeFromSheet(this);
    removeSheetElementListener(smartMark);
  }

  public void removeSmartMark(SmartMarkType type)
  {
    // The loop stops after the first match, because removeSmartMark changes the list being
    // iterated, and only one mark of the type is removed.
    for (SmartMark mark : this.smartMarks)
      if (mark.getType() == type) {
        removeSmartMark(mark);
        break;
      }
  }

  /**
   * The argument must be a separate list, not this sheet's own marks or a view of them, because
   * each removal changes this sheet's list.
   */
  public void removeSmartMark(List<SmartMark> smartMarks)
  {
    for (SmartMark smartMark : smartMarks)
      removeSmartMark(smartMark);
  }

  private void removeAllSmartMarks()
  {
    int smartMarkCoun = this.smartMarks.size();
    // Runs from the end, so removing item i does not move any item still to be visited.
    for (int i = smartMarkCoun - 1; i >= 0; --i)
      removeSmartMark(this.smartMarks.get(i));
  }

  /**
   * Duplicates are not filtered, so a listener added twice receives each event twice.
   */
  public synchronized void addSheetElementListener(SheetElementEventListener listener)
  {
    if (this.listeners == null) {
      this.listeners = new LinkedList();
    }
    this.listeners.add(listener);
  }

  public synchronized void removeSheetElementListener(SheetElementEventListener listener) {
    if (this.listeners != null)
      this.listeners.remove(listener);
  }

  /**
   * Delivers events in registration order while holding this sheet's lock.
   */
  protected synchronized void fireSheetElementEvent(SheetElementEvent event)
  {
    if (this.listeners == null) return;

    for (SheetElementEventListener listener : this.listeners)
      listener.sheetElementEvent(event);
  }

  /**
   * Receives events from the root element and relays them to every listener registered on this
   * sheet.
   */
  public void sheetElementEvent(SheetElementEvent event)
  {
    fireSheetElementEvent(event);
  }

  public ElementView elementViewAtPoint(Point2D point, Side side, SheetElementFilter filter)
  {
    // The finder is given this sheet's work style along with the point, side and filter, and the
    // whole tree is visited from the root.
    ViewFinder finder = new ViewFinder(point, side, this.workStyle, 
      filter);
    getRootSheetElement().visit(finder);
    return finder.getView();
  }

  public List<ElementView> elementViewsAtPoint(Point2D point, Side side, SheetElementFilter filter)
  {
    ViewFinder finder = new ViewFinder(point, side, this.workStyle, 
      filter, true);
    getRootSheetElement().visit(finder);
    return finder.getViews();
  }

  public ElementView elementViewAtPoint(Point2D point, Side side, SheetElementVisitor.VisitControl visitControl)
  {
    GroupElementsViewFinder finder = new GroupElementsViewFinder(point, 
      side, this.workStyle, visitControl);
    getRootSheetElement().visit(finder);
    return finder.getView();
  }

  /**
   * Spans from the origin to the root's local width and height, whether the root is a Plate or a
   * Paper.
   */
  public Rectangle2D getPlateBounds()
  {
    SheetElement rootElement = getRootSheetElement();
    return new Rectangle2D.Float(0.0F, 0.0F, rootElement
      .getLocalWidth(), rootElement
      .getLocalHeight());
  }

  public WorkStyle getWorkStyle()
  {
    return this.workStyle;
  }

  public void setWorkStyle(WorkStyle workStyle)
  {
    this.workStyle = workStyle;
  }

  public Surface getFrontSurface()
  {
    WorkStyle workStyle = getWorkStyle();
    // Work-and-turn and work-and-tumble give a single FRONT_AND_BACK surface; every other work
    // style, null included, gives FRONT.
    if ((workStyle == WorkStyle.WORK_AND_TURN) || 
      (workStyle == WorkStyle.WORK_AND_TUMBLE)) {
      return new Surface(this, Side.FRONT_AND_BACK);
    }
    return new Surface(this, Side.FRONT);
  }

  public Surface getBackSurface()
  {
    WorkStyle workStyle = getWorkStyle();
    // Only sheetwise and perfector have a separate back surface; every other work style returns
    // null.
    if ((workStyle == WorkStyle.SHEETWISE) || 
      (workStyle == WorkStyle.PERFECTOR)) {
      return new Surface(this, Side.BACK);
    }
    return null;
  }

  public PunchSmartMark getPunchMark()
  {
    return ((PunchSmartMark)getSmartMark(SmartMarkType.PunchSmartMark));
  }

  /**
   * Removes any existing punch mark first; null just removes it, and a mark that fails
   * existJudgement leaves the sheet with no punch mark. The guide line and central setters below
   * behave the same way.
   */
  public void setPunchMark(PunchSmartMark punchMark)
  {
    removeSmartMark(SmartMarkType.PunchSmartMark);
    addSmartMark(punchMark);
  }

  public GuideLineSmartMark getGuideLineMark() {
    return ((GuideLineSmartMark)getSmartMark(SmartMarkType.GuideLineSmartMark));
  }

  public void setGuideLineMark(GuideLineSmartMark guidelineMark) {
    removeSmartMark(SmartMarkType.GuideLineSmartMark);
    addSmartMark(guidelineMark);
  }

  public CentralSmartMark getCentralMark() {
    return ((CentralSmartMark)getSmartMark(SmartMarkType.CentralSmartMark));
  }

  public void setCentralMark(CentralSmartMark centralMark) {
    removeSmartMark(SmartMarkType.CentralSmartMark);
    addSmartMark(centralMark);
  }

  public Plate getPlate() {
    if ((this.rootSheetElement instanceof Plate)) {
      return ((Plate)this.rootSheetElement);
    }
    return null;
  }

  /**
   * Uses the plate's paper when the root is a Plate, and the root itself when it is a Paper; any
   * other root gives null.
   */
  public Paper getPaper()
  {
    Paper paper = null;
    if ((this.rootSheetElement instanceof Plate))
      paper = ((Plate)this.rootSheetElement).getPaper();
    else if ((this.rootSheetElement instanceof Paper)) {
      paper = (Paper)this.rootSheetElement;
    }
    return paper;
  }

  /**
   * The type is ignored; every snapshot captures the whole sheet state.
   */
  public Snapshot createSnapshot(SnapshotType type)
  {
    return new SheetSnapshot(this);
  }

  /**
   * At least one of media or stock must be non-null, or the sheet gets a null root and
   * setRootElement throws.
   */
  public static Sheet createSheet(Media media, Stock stock, WorkStyle workStyle, float[] margin)
  {
    Plate plate = null;
    Paper paper = null;

    if (media != null) {
      plate = new Plate(media);
    }

    if (stock != null) {
      paper = new Paper(stock);

      // With both media and a margin, the paper is pinned bottom-left at (margin[1], margin[2]);
      // for example, margin {a, 10, 20, b} places it at x 10, y 20.
      if ((media != null) && (margin != null)) {
        paper.setParentAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        paper.setElementAnchorPoint(ReferencePoint.BOTTOM_LEFT);
        paper.setXOffset(margin[1]);
        paper.setYOffset(margin[2]);
      } else if ((media != null) && (margin == null)) {
        paper.setParentAnchorPoint(ReferencePoint.CENTER);
        paper.setElementAnchorPoint(ReferencePoint.CENTER);
        paper.setXOffset(0.0F);
        paper.setYOffset(0.0F);
      }

      if (plate != null) {
        plate.addChildSheetElement(paper);
      }
    }

    Sheet sheet = plate != null ? new Sheet(plate, workStyle) : new Sheet(paper, workStyle);

    // The media's marks are installed through the setters, so each one goes through the anchor
    // checks and may be rejected.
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

  /**
   * Holds copies of the listener and smart mark lists, and shares the root element and info
   * objects with the sheet.
   */
  class SheetSnapshot extends Snapshot
  {
    private List<SheetElementEventListener> listeners = new LinkedList();
    private WorkStyle workStyle;
    private SheetElement rootSheetElement;
    private List<SmartMark> smartMarks = new LinkedList();

    private String name;
    private SheetInfo info;

    public SheetSnapshot(Sheet sheet)
    {
      if (sheet.listeners != null)
        this.listeners.addAll(sheet.listeners);
      this.workStyle = sheet.workStyle;
      this.rootSheetElement = sheet.rootSheetElement;
      this.smartMarks.addAll(sheet.smartMarks);

      this.name = sheet.name;
      this.info = sheet.info;
    }

    protected void restoreState(Object obj)
    {
      Sheet sheet = (Sheet)obj;

      // A sheet that never had a listener has no list to clear.
      if (sheet.listeners != null)
        sheet.listeners.clear();
      // Saved listeners other than smart marks are put back; smart marks are re-added below.
      for (SheetElementEventListener l : this.listeners)
        if (!(l instanceof SmartMark))
          sheet.addSheetElementListener(l);

      sheet.setWorkStyle(this.workStyle);
      // setRootElement removes the sheet as listener from the current root and registers it on the
      // saved one.
      sheet.setRootElement(this.rootSheetElement);

      // Detaches every current mark with removeFromSheet and unregisters it before the saved marks
      // go back in.
      sheet.removeAllSmartMarks();

      // Keeps the saved order, but anchor checks still run, so a saved mark whose anchor is
      // missing is not restored.
      sheet.addSmartMarks(this.smartMarks, false);

      sheet.name = this.name;
      sheet.info = this.info;
    }
  }
}
