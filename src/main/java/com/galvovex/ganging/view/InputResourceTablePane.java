/*
 * Shows job resources in a sortable table that sits above an info pane in a vertical split; the
 * info pane shows the selected resource. Resource service events feed the table model. A selection
 * change in the table refreshes the info pane and is relayed to listeners registered on this pane.
 * The pane also listens to workspace state changes: when the page view is current and the active
 * workspace's primary selection is a page, the table selects the job resource placed on the active
 * side of that page. The skipSelectEvent flag mutes the refresh and relay while the selection is
 * cleared programmatically or rows are moved.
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

public class InputResourceTablePane extends JobResourcePane implements
        Moveable, Selectable, ResourceListener<JobResource>, StateChangeListener {

    private static final long serialVersionUID = 48938173118939630L;

    private JScrollPane tableScrollPane;
    /**
     * Displays the rows of model; selection and row order are read from the table as view indices.
     */
    private GangingSortableTable<JobResource> table;
    /**
     * Receives resource events and blank-page edits, and holds every row the table shows.
     */
    private InputResourceTableModel model;

    private JobResourceInfoPane infoPane;
    private JSplitPane infoSplitPane;

    /**
     * Working reference that addBlankPage and deleteBlankPage replace with model.getData() before
     * using it.
     */
    private List<JobResource> data = new ArrayList<JobResource>();
    /**
     * Set while the selection is cleared in setSelectedJobResources and during move; while true,
     * the table's selection listener neither refreshes the info pane nor relays events.
     */
    private boolean skipSelectEvent = false;

    public InputResourceTablePane(GangingContext context) {
        super(context);

        initComponents();
        regListeners();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
        // ----------------------------------------------------------------------------
        // table
        // ----------------------------------------------------------------------------
        model = new InputResourceTableModel();
        table = new GangingSortableTable<JobResource>();

        // necessary for color rendering
        table.setDefaultRenderer(ColorModeEnum.class,
                new ResourceColorModeTableCellRenderer());

        table.updateCellRenderer(new JobResourceTableCellRenderer());

        // add selection listener to table to update the info pane also.
        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Only settled, non-skipped changes update the info pane with the resource
                        // returned by getSelectedJobResource, and are then relayed.
                        if (!skipSelectEvent && !e.getValueIsAdjusting()) {
                            updateResourceInfo(getSelectedJobResource());

                            // relay the event
                            fireSelectionChanged(e);
                        }
                    }
                });

        table.setModel(model);
        table.enableSort();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Column handling uses a user-root preferences node named "TableResource".
        Preferences pref = getServiceFactory().getPreferencesService()
                .userRootNode().node("TableResource");
        table.installColumnEventHandler(pref);

        table.setDragEnabled(true);
        // Dragging rows out of the table is done through JobResourceTransferHandler.
        table.setTransferHandler(new JobResourceTransferHandler());

        // ----------------------------------------------------------------------------
        // TABLE and INFO pane
        // ----------------------------------------------------------------------------
        tableScrollPane = new JScrollPane(table);
        tableScrollPane.getViewport().setOpaque(false);
        tableScrollPane.setOpaque(false);

        JPanel tableContainer = new JPanel(new BorderLayout());
        tableContainer.add(tableScrollPane, BorderLayout.CENTER);
        UIUtil.setGridPanelStyle(tableContainer);

        infoPane = new JobResourceInfoPane(getGangingContext());
        // Table on top, info pane below; the divider is placed later by the hierarchy listener.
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

        addHierarchyListener(new HierarchyListener() {
            // Per-listener flag, so the 70% divider position is applied only the first time the
            // pane becomes showing and later user adjustments are kept. A proportional divider
            // location only takes effect once the split pane has a size, which is why the code
            // waits for SHOWING_CHANGED with isShowing true.
            private boolean dividerSet = false;

            public void hierarchyChanged(HierarchyEvent e) {
                if (dividerSet == false
                        && (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
                        && e.getComponent().isShowing()) {

                    infoSplitPane.setDividerLocation(0.7D);
                    dividerSet = true;
                }
            }
        });

        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                // Each time the component is shown, it re-syncs with the workspace as if all state
                // had changed; the event's source is this adapter.
                stateChanged(new StateChangeEvent(this, EventType.ALL_STATE));
            }
        });

        // Workspace state events reach stateChanged, and resource events reach the resource
        // callbacks below.
        getWorkspaceContext().addStateChangeListener(this);
        getJobResourceService().addResourceListener(this);
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        listenerList.add(ListSelectionListener.class, listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        listenerList.remove(ListSelectionListener.class, listener);
    }

    /**
     * The relayed event is rebuilt from the selected view rows, from first to last: rows 1 and 4
     * give the range 1 to 4. Nothing is relayed when no row is selected.
     */
    protected void fireSelectionChanged(ListSelectionEvent ee) {
        int[] indices = table.getSelectedRows();
        if (indices.length > 0) {
            ListSelectionEvent e = new ListSelectionEvent(this, indices[0],
                    indices[indices.length - 1], false);

            ListSelectionListener[] list = listenerList.getListeners(ListSelectionListener.class);
            for (int i = 0; i < list.length; i++) {
                list[i].valueChanged(e);
            }
        }
    }

    public void resourceAdded(ResourceEvent<JobResource> e) {
        int index = e.getIndex();
        // The whole batch goes to the model together with the event index.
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
        // Counted from the model, so it does not depend on the table's sort order.
        return model.getRowCount();
    }

    /**
     * Returns the index of selected job resource.
     * 
     * @return an integer specifying the selected index, where 0 is the first
     *         index; or -1 if nothing is selected.
     */
    public int getSelectedIndex() {
        // getSelectedRow returns a view index, which after sorting can differ from the model index
        // of the same resource.
        return table.getSelectedRow();
    }

    public JobResource getSelectedJobResource() {
        return table.getSelectedData();
    }

    public List<JobResource> getSelectedJobResources() {
        return table.getSelectedDataList();
    }

    /**
     * Varargs form used by stateChanged to select the single resource of a page placement.
     */
    private void setSelectedJobResources(JobResource... jobResources) {
        setSelectedJobResources(Arrays.asList(jobResources));
    }

    public void setSelectedJobResources(List<JobResource> jobResources) {
        // The clear runs with the flag set, so it neither empties the info pane nor relays an
        // event. The addRowSelectionInterval calls below run with the flag cleared, so each row
        // they add can refresh the info pane and notify listeners.
        skipSelectEvent = true;
        clearSelection();
        skipSelectEvent = false;

        // A null list leaves the table with no selection.
        if (jobResources == null)
            return;

        // Matches are found by model index and then converted to view rows, because sorting may
        // reorder them. A resource at model row 3 that is sorted to view row 0 selects view row 0.
        // Every model row equal to a requested resource is selected.
        GangingTableModel<JobResource> model = (GangingTableModel<JobResource>) table.getModel();
        int rowCount = model.getRowCount();
        for (int j = 0; j < jobResources.size(); j++) {
            for (int i = 0; i < rowCount; i++) {
                if (jobResources.get(j).equals(model.get(i))) {
                    int viewRow = table.convertRowIndexToView(i);
                    table.addRowSelectionInterval(viewRow, viewRow);
                }
            }
        }
    }

    public void clearSelection() {
        table.clearSelection();
    }

    @ImplementsInterface
    public void move(MoveTypeEnum moveType) {
        // Selection events raised while rows move are muted; the flag is reset before the table's
        // fireSelectionChanged so that this one final notification goes through.
        skipSelectEvent = true;
        table.move(moveType);
        skipSelectEvent = false;
        table.fireSelectionChanged();
    }

    @ImplementsInterface
    public void select(SelectTypeEnum selectType) {
        table.select(selectType);
    }

    public void addBlankPage(int index, List<JobResource> blankPageResList) {
        // An index past the last element appends. With 3 items, index 2 inserts before the third
        // item, while index 3 or 5 appends. A negative index throws IndexOutOfBoundsException.
        // The rows loaded through resource events are only in the model, so data is taken from it.
        data = model.getData();
        if (index <= data.size() - 1) {
            data.addAll(index, blankPageResList);
        } else {
            data.addAll(blankPageResList);
        }
        model.setData(data);
    }

    public void deleteBlankPage(List<JobResource> blankPageResList) {
        // removeAll drops every element equal to any entry of blankPageResList, so duplicates are
        // all removed before the list is written back with setData.
        data = model.getData();
        data.removeAll(blankPageResList);
        model.setData(data);
    }

    @Override
    public void installPopupMenu(PopupMenuAction popupMenuAction) {
        // The popup menu is installed on both the table and its scroll pane.
        popupMenuAction.installPopupMenuOnComponent(table);
        popupMenuAction.installPopupMenuOnComponent(tableScrollPane);
    }

    public void stateChanged(StateChangeEvent e) {
        EventType eventType = e.getEventType();

        // Only full-state and selection-change events are handled, and only when checkContext
        // allows it.
        if ((eventType == EventType.ALL_STATE || eventType == EventType.SELECTION_CHANGE) && checkContext()) {

            WorkSpacePane workspace = getWorkspaceContext().getActiveWorkspace();
            SelectionModel selectionModel = workspace.getSelectionModel();

            SheetElement primaryElement = selectionModel.getPrimarySelection();
            // A primary selection that is missing or is not a Page leaves the table selection
            // unchanged.
            if (primaryElement == null || !(primaryElement instanceof Page))
                return;

            Page page = (Page) primaryElement;

            // The page content is taken for the side of the active surface, so front and back can
            // point at different resources.
            Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();

            PageContent pageContent = page.getPageContent(side);
            // With no content on that side nothing changes. A page source that is not a
            // PagePlacement would throw ClassCastException on the cast below.
            if (pageContent != null) {
                PagePlacement source = (PagePlacement) pageContent.getPageSource();
                if (source != null) {
                    // Goes through setSelectedJobResources, so the info pane refreshes and
                    // listeners are notified for the matched row.
                    setSelectedJobResources(source.getJobResource());
                } else {
                    clearSelection();
                }
            }
        }
    }

    /**
     * True only when a workspace context with an active workspace exists and the current view type
     * is Page.
     */
    private boolean checkContext() {
        if (getWorkspaceContext() == null || getWorkspaceContext().getActiveWorkspace() == null) {
            return false;
        }
        if (getGangingContext().getViewManager().getCurrentViewType() == ViewTypeEnum.Page) {
            return true;
        }
        return false;
    }
}
