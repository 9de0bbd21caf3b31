/*
 * A sortable table of job resources that turns Swing selection and mouse input into resource
 * events. Listeners registered in the component's listener list receive a selection event when the
 * selection settles, a double-click event with the resource under the pointer, and a popup event
 * when the mouse is released on a popup trigger. Data goes in and out through the shared model.
 * Programmatic selection sets a flag so the selection listener stays quiet when the caller asks
 * for no event. The optional quick search matches rows by resource name.
 */
package com.galvovex.elecroc.store.ui;

import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.widget.quicksearch.TableQuickSearchPopup;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventListener;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.JobResourceListFilter;
import com.galvovex.elecroc.resource.view.ResourceContainer;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 用于显示资源列表的表格, 实现了ResourceContainer接口。
 * 
 */
public class ResourceTable extends SortableTable<JobResource> implements
    ResourceContainer {

  private static final long serialVersionUID = -8930072822780760618L;
  /**
   * The same model is read by the quick search, the event helpers and the data methods, so all of
   * them see one row order.
   */
  protected SortableTableModel model;
  protected ResourceViewContext context = null;
  /**
   * An optional filter applied only in setData; addData bypasses it.
   */
  protected JobResourceListFilter resListFilter;
  /**
   * While true, the selection listener ignores changes; select sets it for the length of its own
   * changes.
   */
  private boolean skipSelectionEvent = false;

  public ResourceTable(SortableTableModel resModel) {
    this(resModel, false);
  }

  /**
   * 创建一个ResourceTable实例.
   * 
   * @param resModel
   *          表格模型
   * @param installQuickSearch
   *          是否支持快速查找
   */
  public ResourceTable(SortableTableModel resModel, boolean installQuickSearch) {
    super(resModel, new ResourceTableCellRenderer());
    this.model = resModel;
    if (installQuickSearch) {
      // The popup hands the row's resource to the overridable matchTableRow, so subclasses change
      // matching without touching the popup.
      TableQuickSearchPopup quickSearch = new TableQuickSearchPopup() {
        @Override
        protected boolean matchTableRow(JTable table, int rowInView, String text) {
          JobResource res = (JobResource) ResourceTable.this.model.get(rowInView);
          return ResourceTable.this.matchTableRow(table, rowInView, res, text);
        }
      };
      quickSearch.install(this);
    }
    getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Adjusting events are skipped so that a mouse drag produces one event when it ends, not
        // one per row crossed.
        if (!e.getValueIsAdjusting() && !skipSelectionEvent) {
          fireSelectionChanged();
        }
      }
    });
    this.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Needs two or more clicks and must not be a popup trigger, so a fast right-click pair
        // does not count as opening a resource.
        if (e.getClickCount() > 1 && //
            !KeyboardUtil.isShowPopup(e)) {
          fireDoubleClickResource(resourceAtPoint(e.getPoint()));
        }
      }

      @Override
      public void mousePressed(MouseEvent e) {
        // Right-clicking an unselected row replaces the selection with that row, so the popup acts
        // on what was clicked; a right-click on a row that is already selected keeps a multi-row
        // selection.
        if (SwingUtilities.isRightMouseButton(e)) {
          int row = rowAtPoint(e.getPoint());
          if (row != -1 && !isRowSelected(row)) {
            getSelectionModel().setSelectionInterval(row, row);
          }
        }
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        if (KeyboardUtil.isShowPopup(e)) {
          fireResourcePopupMenu(e);
        }
      }
    });
  }

  public SortableTableModel getResModel() {
    return this.model;
  }

  public void setResourceListFilter(JobResourceListFilter filter) {
    this.resListFilter = filter;
  }

  /**
   * 用于快速查找的方法, 继承类可以重载此类方法来修改快速查找的缺省行为, 如让它在其他列上查找。
   * 
   * @param table
   *          表格组件引用
   * @param rowInView
   *          当前正在查找的行的视图索引
   * @param jobres
   *          资源
   * @param text
   *          正在查找的关键字
   * @return 是否匹配当前行
   */
  protected boolean matchTableRow(JTable table, int rowInView,
      JobResource jobres, String text) {
    // A case-insensitive substring test on the name. An empty search text matches every row, since
    // every string contains "".
    if (jobres.getName().toLowerCase().contains(text.toLowerCase())) {
      return true;
    }
    return false;
  }

  public void addData(List<? extends JobResource> resList) {
    model.add(resList);
  }

  public void addData(JobResource jr) {
    // A single resource is wrapped in a one-element list so it takes the same model path as a bulk
    // add.
    List<JobResource> list = new ArrayList<JobResource>(1);
    list.add(jr);
    addData(list);
  }

  public void removeData(List<? extends JobResource> resList) {
    model.remove(resList);
  }

  public void removeAllData() {
    model.clear();
  }

  public void removeSelectedResources() {
    // getSelectedRows gives view indices, which go to the model unchanged.
    model.remove(getSelectedRows());
  }

  public void addResourceEventListener(ResourceEventListener l) {
    // Uses the listener list inherited from JComponent, keyed by ResourceEventListener, which the
    // three fire methods walk.
    listenerList.add(ResourceEventListener.class, l);
  }

  public void removeResourceEventListener(ResourceEventListener l) {
    listenerList.remove(ResourceEventListener.class, l);
  }

  public int elementCount() {
    return model.getRowCount();
  }

  public javax.swing.JComponent getComponent() {
    return this;
  }

  public List<JobResource> getData() {
    // Returns a copy, so callers can change the list without affecting the model.
    return new ArrayList<JobResource>(model.getData());
  }

  public List<JobResource> getSelectedResources() {
    List<JobResource> selList = new ArrayList<JobResource>();
    for (int row : getSelectedRows()) {
      selList.add((JobResource) model.get(row));
    }
    return selList;
  }

  public void registerKeyStrokeAction(KeyStroke keyStroke, String actionName,
      Action action) {
    // The binding is WHEN_FOCUSED, so the action fires only while this table holds keyboard focus.
    this.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, actionName);
    this.getActionMap().put(actionName, action);
  }

  public JobResource resourceAtPoint(Point point) {
    int rowInView = rowAtPoint(point);
    int colInView = columnAtPoint(point);
    // Null is returned only when the point lies outside both the rows and the columns.
    if (rowInView == -1 && colInView == -1) {
      return null;
    }
    return (JobResource) model.get(rowInView);
  }

  public void select(List<? extends JobResource> resList) {
    select(resList, true);
  }

  /**
   * 选中表格中在指定资源列表中的所有资源
   * 
   * @param resList
   *          要选中的资源
   * @param fireSelectionEvt
   *          选中变化后是否触发事件
   */
  public void select(List<? extends JobResource> resList,
      boolean fireSelectionEvt) {
    // The flag is set before any change, so clearing the old selection also stays silent when no
    // event is wanted.
    skipSelectionEvent = !fireSelectionEvt;
    if (resList == null || resList.isEmpty()) {
      clearSelection();
      skipSelectionEvent = false;
    } else {
      ListSelectionModel sm = getSelectionModel();
      sm.clearSelection();
      int n = model.getRowCount();
      for (int i = 0; i < n; i++) {
        // Matching uses the list's contains, so it follows the resources' equals. For example,
        // rows [A, B, C] and a list [C, A] select view rows 0 and 2.
        if (resList.contains(model.get(i))) {
          sm.addSelectionInterval(i, i);
        }
      }
      skipSelectionEvent = false;
    }
  }

  /**
   * Selects the listed resources; a table has no alternate rows, so the flag is not used.
   */
  public void select(Vector<JobResource> resList, boolean showRootInfo) {
    select((List<? extends JobResource>) resList, true);
  }

  public void setData(List<? extends JobResource> resList) {
    // A null list skips the filter and becomes an empty list, so the model never receives null.
    if (resListFilter != null && resList != null) {
      resList = resListFilter.filter(resList);
    }
    if (resList == null) {
      resList = Collections.emptyList();
    }
    model.setData(resList);
  }

  public void setShowStatus(boolean showStatus) {
  }

  protected void fireSelectionChanged() {
    // The event carries a fresh list of the selected resources, built in view-row order.
    List<JobResource> selList = getSelectedResources();
    ResourceSelectionEvent selEvt = new ResourceSelectionEvent(this, selList);
    for (ResourceEventListener listener : listenerList
        .getListeners(ResourceEventListener.class)) {
      listener.selectionChanged(selEvt);
    }
  }

  protected void fireDoubleClickResource(JobResource res) {
    ResourceDoubleClickEvent e = new ResourceDoubleClickEvent(this, res);
    for (ResourceEventListener listener : listenerList
        .getListeners(ResourceEventListener.class)) {
      listener.doubleClicked(e);
    }
  }

  protected void fireResourcePopupMenu(MouseEvent mouseEvt) {
    ResourcePopupMenuEvent e = new ResourcePopupMenuEvent(this, mouseEvt);
    for (ResourceEventListener listener : listenerList
        .getListeners(ResourceEventListener.class)) {
      listener.showPopupMenu(e);
    }
  }

  @Override
  public List<JobResource> getSubmitData() {
    return this.getData();
  }

  @Override
  public boolean existResource(JobResource resource) {
    // Compares ids ignoring case and stops at the first match; it walks a copy from getData, so
    // the result reflects the model at the time of the call.
    boolean isExist = false;
    for (JobResource jobResource : this.getData()) {
      if (jobResource.getId().equalsIgnoreCase(resource.getId())) {
        isExist = true;
        break;
      }
    }
    return isExist;
  }

  @Override
  public boolean copyResource() {
    return false;
  }

  @Override
  public void pasteResource(List<? extends JobResource> pasteData) {
  }

  @Override
  public void setContext(ResourceViewContext context) {
    this.context = context;
  }

  @Override
  public void updateData(List<? extends JobResource> newData) {
    // TODO 自定义实现如果需要，需要考虑容器的视图状态

  }

  @Override
  public void cancelUpdateData() {
    // TODO 自定义实现如果需要，需要考虑容器的视图状态
  }
}
