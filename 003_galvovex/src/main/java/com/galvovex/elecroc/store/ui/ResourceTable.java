/*
 * Swing table that shows job resources from a SortableTableModel and reports user actions to
 * ResourceEventListener objects kept in the table's listenerList. The constructor wires a
 * selection listener, a mouse listener for double-click, right-click selection and popup requests,
 * and optionally a quick-search popup that matches resource names. Data goes in through setData,
 * which applies the optional filter first, and through addData and removeData, all forwarding to
 * the model. select can change the selection with or without notifying listeners by setting a flag
 * the selection listener checks, and the fire methods build one event per action and hand it to
 * every registered listener.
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

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ResourceTable extends SortableTable<JobResource> implements ResourceContainer {
	private static final long serialVersionUID = -8930072822780760618L;
	/**
	 * Holds the same model passed to the superclass constructor, so data changes made here show in
	 * the table.
	 */
	protected SortableTableModel model;
	protected ResourceViewContext context = null;
	protected JobResourceListFilter resListFilter;
	/**
	 * While true, selection changes from select are not reported to listeners.
	 */
	private boolean skipSelectionEvent = false;

	public ResourceTable(SortableTableModel resModel) {
		this(resModel, false);
	}

	public ResourceTable(SortableTableModel resModel, boolean installQuickSearch) {
		
		super(resModel, new ResourceTableCellRenderer());
		this.model = resModel;
		
		if (installQuickSearch) {
			TableQuickSearchPopup quickSearch = new TableQuickSearchPopup() {
				protected boolean matchTableRow(JTable table, int rowInView, String text) {
					// The view row index is passed straight to the model's get.
					JobResource res = (JobResource)ResourceTable.this.model.get(rowInView);
					return ResourceTable.this.matchTableRow(table, rowInView, res, text);
				}
			};
			quickSearch.install(this);
		}

		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only the final change of a selection gesture is reported, and none while select
				// is suppressing events.
				if (!e.getValueIsAdjusting() && !ResourceTable.this.skipSelectionEvent) {
					ResourceTable.this.fireSelectionChanged();
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A multi-click that is not a popup trigger reports the resource under the
				// pointer.
				if ((e.getClickCount() > 1) && (!KeyboardUtil.isShowPopup(e)))
					ResourceTable.this.fireDoubleClickResource(ResourceTable.this.resourceAtPoint(e.getPoint()));
			}

			public void mousePressed(MouseEvent e) {
				// Right-click moves the selection to the clicked row only if that row is not
				// already selected, so a popup over an existing multi-selection keeps it intact.
				if (SwingUtilities.isRightMouseButton(e)) {
					int row = ResourceTable.this.rowAtPoint(e.getPoint());
					if ((row != -1) && (!ResourceTable.this.isRowSelected(row))) {
						ResourceTable.this.getSelectionModel().setSelectionInterval(row, row);
					}
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (KeyboardUtil.isShowPopup(e))
					ResourceTable.this.fireResourcePopupMenu(e);
			}
		});
	}

	public SortableTableModel getResModel() {
		return this.model;
	}

	public void setResourceListFilter(JobResourceListFilter filter) {
		this.resListFilter = filter;
	}

	protected boolean matchTableRow(JTable table, int rowInView, JobResource res, String text) {
		
		String resName = res.getName();
		
		if (resName.toLowerCase().contains(text.toLowerCase())) {
			return true;
		}
		
		return false;
	}

	public void addData(List<? extends JobResource> data) {
		this.model.add(data);
	}

	public void addData(JobResource res) {
		// Wraps the single resource in a one-element list so both overloads go through the model's
		// list add.
		List<JobResource> list = new ArrayList<JobResource>(1);
		list.add(res);
		addData(list);
	}

	public void removeData(List<? extends JobResource> dataList) {
		this.model.remove(dataList);
	}

	public void removeAllData() {
		this.model.clear();
	}

	public void removeSelectedResources() {
		// Passes the selected view row indices straight to the model's remove.
		this.model.remove(getSelectedRows());
	}

	public void addResourceEventListener(ResourceEventListener l) {
		this.listenerList.add(ResourceEventListener.class, l);
	}

	public void removeResourceEventListener(ResourceEventListener l) {
		this.listenerList.remove(ResourceEventListener.class, l);
	}

	public int elementCount() {
		return this.model.getRowCount();
	}

	public JComponent getComponent() {
		return this;
	}

	public List<JobResource> getData() {
		// Copies the model's data into a new list, so callers can change the returned list without
		// changing the model's list.
		return new ArrayList<JobResource>(this.model.getData());
	}

	public List<JobResource> getSelectedResources() {
		List<JobResource> selList = new ArrayList<JobResource>();
		int[] selectedRows =  getSelectedRows();
		// Each selected view row index is used directly as the model index.
		for (int row : selectedRows) {
			selList.add((JobResource)this.model.get(row));
		}
		return selList;
	}

	public void registerKeyStrokeAction(KeyStroke keyStroke, String actionName, Action action) {
		// Binds the keystroke in the input map used when the table has focus and the action under
		// the same name, so both maps must share actionName.
		getInputMap(0).put(keyStroke, actionName);
		
		getActionMap().put(actionName, action);
	}

	public JobResource resourceAtPoint(Point point) {
		int rowInView = rowAtPoint(point);
		int colInView = columnAtPoint(point);

		// Returns null only when the point falls outside both every row and every column.
		if ((rowInView == -1) && (colInView == -1)) {
			return null;
		}
		return (JobResource)this.model.get(rowInView);
	}

	public void select(List<? extends JobResource> resList) {
		select(resList, true);
	}

	/**
	 * The flag is set before any selection change so the listener sees it; each matching row is
	 * added as its own interval, with matches found by the list's contains and so by equals.
	 */
	public void select(List<? extends JobResource> resList, boolean fireSelectionEvt) {
		this.skipSelectionEvent = (!fireSelectionEvt);
		
		// A null or empty list clears the selection and resets the flag before returning.
		if ((resList == null) || (resList.isEmpty())) {
			clearSelection();
			this.skipSelectionEvent = false;
			return;
		}
		
		ListSelectionModel sm = getSelectionModel();
		
		sm.clearSelection();
		
		int n = this.model.getRowCount();
		
		for (int i = 0; i < n; i++) {
			if (resList.contains(this.model.get(i))) {
				sm.addSelectionInterval(i, i);
			}
		}
		// Resets the flag so later user selection changes are reported again.
		this.skipSelectionEvent = false;
	}

	public void setData(List<? extends JobResource> data) {
		// The filter runs only on non-null data; null then becomes an empty list so the model
		// never receives null.
		if ((this.resListFilter != null) && (data != null)) {
			data = this.resListFilter.filter(data);
		}
		
		if (data == null) {
			data = Collections.<JobResource>emptyList();
		}
		this.model.setData(data);
	}

	public void setShowStatus(boolean isShowStatus) {
	}

	protected void fireSelectionChanged() {
		// Builds one event from the current selection and passes the same event to every
		// registered listener.
		List<JobResource> selList = getSelectedResources();
		
		ResourceSelectionEvent selEvt = new ResourceSelectionEvent(this, selList);
		for (ResourceEventListener listener : (ResourceEventListener[])this.listenerList.getListeners(ResourceEventListener.class)) {
			listener.selectionChanged(selEvt);
		}
	}

	protected void fireDoubleClickResource(JobResource res) {
		ResourceDoubleClickEvent e = new ResourceDoubleClickEvent(this, res);
		for (ResourceEventListener listener : (ResourceEventListener[])this.listenerList.getListeners(ResourceEventListener.class)) {
			listener.doubleClicked(e);
		}
	}

	protected void fireResourcePopupMenu(MouseEvent mouseEvt) {
		ResourcePopupMenuEvent e = new ResourcePopupMenuEvent(this, mouseEvt);
		for (ResourceEventListener listener : (ResourceEventListener[])this.listenerList.getListeners(ResourceEventListener.class)) {
			listener.showPopupMenu(e);
		}
	}
	
	
	public List<JobResource> getSubmitData(){
		return getData();
	}
	
	public boolean copyResource() {
		return false;
	}
	
	
	public boolean existResource(JobResource resource){
		// Compares ids ignoring case against a copy of all model rows, so "ab1" and "AB1" count as
		// the same resource.
		boolean isExist = false;
		List<JobResource> allData = getData();
		for (JobResource jobResource : allData) {
			if(jobResource.getId().equalsIgnoreCase(resource.getId())){
				isExist = true;
				break;
			}
		}
		return isExist;
	}

	@Override
	public void pasteResource(List<? extends JobResource> pasteData) {}

	@Override
	public void setContext(ResourceViewContext context) {
		this.context = context;
	}

	@Override
	public void updateData(List<? extends JobResource> newData){}
	
	@Override
	public void cancelUpdateData() {}

}
