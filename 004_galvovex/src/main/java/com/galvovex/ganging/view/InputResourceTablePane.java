/*
 * Shows job resources in a sortable table above a detail pane. It keeps the table in step with the
 * job resource service's add, remove, update and clear events. It also mirrors the active
 * workspace's page selection into the table, but only in the Page view. A table selection change
 * updates the detail pane and is re-fired to listeners registered on this pane, with the pane as
 * the event source. The skipSelectEvent flag stops that forwarding while the code itself changes
 * the selection, such as clearing before reselecting or moving rows.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.constants.ColorModeEnum;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.common.GangingTableModel;
import com.galvovex.ganging.editor.dnd.JobResourceTransferHandler;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacement;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.elecroc.store.service.event.ResourceListener;
import com.galvovex.ganging.view.model.InputResourceTableModel;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InputResourceTablePane extends JobResourcePane implements Moveable,
		Selectable, ResourceListener<JobResource>, StateChangeListener {

	private static final long serialVersionUID = 48938173118939630L;

	private JScrollPane tableScrollPane;
	private GangingSortableTable<JobResource> table;
	private InputResourceTableModel model;
	private JobResourceInfoPane infoPane;
	private JSplitPane infoSplitPane;
	/**
	 * Only the blank-page methods change this list, and each change pushes it to the model through
	 * setData. Resource events update the model directly and leave this list as it is.
	 */
	private List<JobResource> data=new ArrayList<JobResource>();
	/**
	 * While true, the table's selection listener neither updates the detail pane nor forwards the
	 * event.
	 */
	private boolean skipSelectEvent = false;

	public InputResourceTablePane(GangingContext gangingContext) {
		super(gangingContext);

		initComponents();
		regListeners();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		model = new InputResourceTableModel();
		table = new GangingSortableTable<JobResource>();
		table.setDefaultRenderer(ColorModeEnum.class,
				new ResourceColorModeTableCellRenderer());
		table.updateCellRenderer(new JobResourceTableCellRenderer());
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// Only settled changes pass, so a drag-selection does not refresh the detail pane
				// or notify listeners at every intermediate step.
				if (!skipSelectEvent && !e.getValueIsAdjusting()) {
					
					updateResourceInfo(getSelectedJobResource());

					fireSelectionChanged(e);
				}
			}
		});
		table.setModel(model);

		table.enableSort();
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Column handling for the table is bound to the user-root preferences node named
		// TableResource.
		Preferences pref = getServiceFactory().getPreferencesService().userRootNode().node("TableResource");
		table.installColumnEventHandler(pref);

		table.setDragEnabled(true);
		// Dragging rows out of the table is handled by JobResourceTransferHandler.
		table.setTransferHandler(new JobResourceTransferHandler());

		tableScrollPane = new JScrollPane(table);
		tableScrollPane.getViewport().setOpaque(false);
		tableScrollPane.setOpaque(false);

		JPanel tableContainer = new JPanel(new BorderLayout());
		tableContainer.add(tableScrollPane, BorderLayout.CENTER);

		UIUtil.setGridPanelStyle(tableContainer);

		infoPane = new JobResourceInfoPane(getGangingContext());

		infoSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tableContainer, infoPane);
		infoSplitPane.setDividerSize(10);
		infoSplitPane.setOneTouchExpandable(true);
		infoSplitPane.setOpaque(true);
		add(infoSplitPane, BorderLayout.CENTER);
	}

	private void updateResourceInfo(JobResource selectedRes) {
		infoPane.setJobResource(selectedRes);
	}

	private void regListeners() {
		// Set the divider location once, the first time the pane becomes visible
		this.addHierarchyListener(new HierarchyListener() {
			// Latches after the first time the pane is shown, so later show and hide changes do
			// not reset a divider the user has moved.
			private boolean b = false;

			public void hierarchyChanged(HierarchyEvent e) {
				if (!b && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
						&& e.getComponent().isShowing()) {
					// The proportional location gives the table 70% of the split's height. It is
					// set only once the pane is showing, because a proportional location needs the
					// split pane to already have a size.
					infoSplitPane.setDividerLocation(0.7);
					b = true;
				}
			}
		});
		
		this.addComponentListener(new ComponentAdapter(){
			@Override
			public void componentShown(ComponentEvent e) {
				// Each time the pane is shown, the table selection is resynced with the
				// workspace's current page selection, as if every state had changed.
				InputResourceTablePane.this.stateChanged(new StateChangeEvent(this, EventType.ALL_STATE));
			}
		});
		
		getWorkspaceContext().addStateChangeListener(this);
		getJobResourceService().addResourceListener(this);
	}

	public void addListSelectionListener(ListSelectionListener selectionListener) {
		this.listenerList.add(ListSelectionListener.class, selectionListener);
	}

	public void removeListSelectionListener(ListSelectionListener selectionListener) {
		this.listenerList.remove(ListSelectionListener.class, selectionListener);
	}
	

	/**
	 * The incoming event is ignored; a new event spans from the first to the last currently
	 * selected row. For example, rows 2, 5 and 7 give an event from 2 to 7. Nothing is fired when
	 * no row is selected.
	 */
	protected void fireSelectionChanged(ListSelectionEvent ee) {
		int[] indices = table.getSelectedRows();
		if (indices.length > 0) {
			ListSelectionEvent e = new ListSelectionEvent(this, indices[0], indices[indices.length - 1], false);

			ListSelectionListener[] listenerList = (ListSelectionListener[]) this.listenerList
					.getListeners(ListSelectionListener.class);
			for (int i = 0; i < listenerList.length; i++) {
				listenerList[i].valueChanged(e);
			}
		}
	}

	public void resourceAdded(ResourceEvent<JobResource> e) {
		int index = e.getIndex();
		// The whole batch from the event is inserted into the model at the event's index.
		model.add(index, e.getResources());
	}

	public void resourceCleared(ResourceEvent<JobResource> e) {
		model.clear();
	}

	public void resourceRemoved(ResourceEvent<JobResource> e) {
		for (JobResource res : e.getResources()) {
			model.remove(res);
		}
	}

	public void resourceUpdated(ResourceEvent<JobResource> e) {
		for (JobResource res : e.getResources()) {
			model.update(res);
		}
	}

	public int getJobResourceSize() {
		return model.getRowCount();
	}

	public int getSelectedIndex() {
		return table.getSelectedRow();
	}

	public JobResource getSelectedJobResource() {
		return table.getSelectedData();
	}

	public List<JobResource> getSelectedJobResources() {
		return table.getSelectedDataList();
	}

	private void setSelectedJobResources(JobResource...jobResources) {
		setSelectedJobResources(Arrays.asList(jobResources));
	}

	/**
	 * The clear happens with the skip flag set, so it sends no notification. Each row added
	 * afterwards goes through the normal selection listener and notifies listeners. A null list
	 * leaves the selection empty. A resource equal to several rows selects all of those rows.
	 */
	public void setSelectedJobResources(List<JobResource> jobResources) {
		skipSelectEvent = true;
		this.clearSelection();
		skipSelectEvent = false;
		
		if (jobResources == null) {
			return;
		}

		GangingTableModel<JobResource> model = (GangingTableModel<JobResource>)table.getModel();
		int rowCount = model.getRowCount();
		for (int j = 0; j < jobResources.size(); j++) {
			for (int i = 0; i < rowCount; i++) {
				// Matching uses equals on every model row for every requested resource, so the
				// cost grows with rows times requested resources.
				if(jobResources.get(j).equals(model.get(i))){
					table.addRowSelectionInterval(i, i);
				}
			}
		}
	}


	public void clearSelection() {
		table.clearSelection();
	}

	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		// Rows are moved with notifications suppressed, and the final selection is then announced
		// once through the table.
		skipSelectEvent = true;
		table.move(moveType);
		skipSelectEvent = false;

		table.fireSelectionChanged();
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		table.select(selectType);
	}

	public void addBlankPage(int index,List<JobResource> blankPageResList){
		// An index inside the list inserts the batch before that element, and any larger index
		// appends it. For example, with three entries, index 1 inserts before the second entry,
		// while index 3 or more appends. A negative index reaches addAll, which throws
		// IndexOutOfBoundsException.
		if(index <= data.size()-1){
			data.addAll(index,blankPageResList);
		}else{
			data.addAll(blankPageResList);
		}
		model.setData(data);

	}

	
	public void deleteBlankPage(List<JobResource> blankPageResList){
		// Every entry equal to any of the given resources is removed, and the model is then
		// refreshed from the whole list.
		data.removeAll(blankPageResList);

		
		model.setData(data);
	}

	public void installPopupMenu(PopupMenuAction popupMenuAction) {
		// The popup is installed on the scroll pane as well as the table, so it also opens over
		// the empty area below the last row.
		popupMenuAction.installPopupMenuOnComponent(table);
		popupMenuAction.installPopupMenuOnComponent(tableScrollPane);
	}

	public void stateChanged(StateChangeEvent e) {
		
		EventType eventType = e.getEventType();
		
		// Only a full-state refresh or a workspace selection change can affect which row should be
		// selected.
		if (eventType != EventType.ALL_STATE && eventType != EventType.SELECTION_CHANGE) {
			return;
		}
		
		if (!checkContext()) {
			return ;
		}

		WorkSpacePane workspace = getWorkspaceContext().getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		SheetElement primaryElement = selectionModel.getPrimarySelection();

		// When the primary selection is missing or is not a page, or the page has no content on
		// the active side, the table selection is left unchanged. A page with content but no
		// source clears the selection.
		if (primaryElement != null && primaryElement instanceof Page){
			Page page = (Page) primaryElement;
			Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
			PageContent pageContent = page.getPageContent(side);
			if (pageContent != null) {
				// The page source is cast to PagePlacement, so this code expects every page source
				// here to be a placement.
				PagePlacement source = (PagePlacement) pageContent.getPageSource();
				if (source != null) {
					setSelectedJobResources(source.getJobResource());
				}else{
					clearSelection();
				}
			}
		}
	}
	
	/**
	 * True only when a workspace context and an active workspace exist and the current view is the
	 * Page view.
	 */
	private boolean checkContext() {
		if (getWorkspaceContext() == null || getWorkspaceContext().getActiveWorkspace() == null) {

			return false;
		}
		
		return getGangingContext().getViewManager().getCurrentViewType() == ViewTypeEnum.Page;
	}

}
