/*
 * Shows job resources in a multi-selection Swing list backed by a ResourceListModel, and turns
 * mouse actions into ResourceEventListener callbacks for selection changes, double clicks and
 * popup menus. Data arrives through setData, updateData, addData and the paste path. setData and
 * updateData hand newly shown items to refresh managers, which load resource details, and setData
 * first cancels any managers still running. The reordering methods and the two-argument select set
 * skipSelectionEvent for the length of their selection change, so listeners are not told about it.
 * The three per-job maps hold the list contents under the current job ID from SystemParam after
 * PDL, PDF or imposition resources are added to a submit panel.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.components.AreaSelectionList;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.ImposJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceFilter;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
import com.galvovex.elecroc.resource.PDFJobResource;
import com.galvovex.elecroc.resource.PdlJobResource;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventListener;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferHander;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ResourceList extends AreaSelectionList implements
        OrderedResourceContainer, ISortable {
    private static final long serialVersionUID = -6651742965424484694L;
    /**
     * This shared instance supplies the current job ID that keys the submit maps and the localized
     * strings for the duplicate warning.
     */
    protected static SystemParam param = SystemParam.getInstance();

    // true - When the action of selecting a list element does not fire a
    // selectionChanged event.
    private boolean skipSelectionEvent = false;

    /**
     * the default listCellRenderer use its
     */
    private ResourceListCellRenderer rlcr = null;

    /**
     * Supplies the job ID when copying, the JTP node when filtering a paste, and the context
     * passed to ResourceDataManager when details load. It must be set through setContext before
     * those paths run.
     */
    protected ResourceViewContext context = null;

    /**
     * Holds each refresh manager that createRefreshManager starts; cancelUpdateData cancels all of
     * them and empties the list. Vector methods are synchronized.
     */
    protected List<IProcessManager> refreshManagerList = new Vector<IProcessManager>();
    protected ResourceListModel model;// 模型
    /**
     * This is the same filter instance the model was built with. updateData uses it to skip
     * rejected incoming items, so only accepted items are paired with existing entries.
     */
    private JobResourceFilter resFilter;
    /**
     * Optional and set by setResourceListFilter. When present, setData runs the whole incoming
     * list through it; otherwise setData copies the list unchanged.
     */
    protected JobResourceListFilter resListFilter;    

    /**
     * When false, setData starts no detail loading. updateData still loads details for its
     * appended or replaced items.
     */
    protected boolean updateResDetail = true;

    /**
     * Only stored, by the three-flag constructor and setSubmit, and read back through isSubmit.
     */
    protected boolean isSubmit;

    /**
     * Read in the constructor to decide whether to call setDragEnabled. Changing it later through
     * setCanDrag does not change whether dragging is enabled.
     */
    protected boolean canDrag = true;

    /**
     * list.key.:jobId value:list of resource
     * 
     */
    
    protected Map<Integer, List<JobResource>> pdlSubmitMap = new HashMap<Integer, List<JobResource>>();
    /**
     * Like the PDL map above, it is keyed by the current job ID. It holds the list's full data
     * after PDF resources are added through addResourceToSubmitPanel.
     */
    protected Map<Integer, List<JobResource>> pdfSubmitMap = new HashMap<Integer, List<JobResource>>();
    /**
     * Same as the PDF map, but filled after imposition resources are added.
     */
    protected Map<Integer, List<JobResource>> imposSubmitMap = new HashMap<Integer, List<JobResource>>();

    public Map<Integer, List<JobResource>> getPdlSubmitMap() {
        return pdlSubmitMap;
    }

    public void setPdlSubmitMap(Map<Integer, List<JobResource>> pdlSubmitMap) {
        this.pdlSubmitMap = pdlSubmitMap;
    }

    public Map<Integer, List<JobResource>> getPdfSubmitMap() {
        return pdfSubmitMap;
    }

    public void setPdfSubmitMap(Map<Integer, List<JobResource>> pdfSubmitMap) {
        this.pdfSubmitMap = pdfSubmitMap;
    }

    public Map<Integer, List<JobResource>> getImposSubmitMap() {
        return imposSubmitMap;
    }

    public void setImposSubmitMap(Map<Integer, List<JobResource>> imposSubmitMap) {
        this.imposSubmitMap = imposSubmitMap;
    }
    
    
    

	/**
	 * On macOS, processMouseEvent records here the location of every left-button press.
	 */
	public Point getPressedPoint() {
        return pressedPoint;
    }

    public void setPressedPoint(Point pressedPoint) {
        this.pressedPoint = pressedPoint;
    }

    public boolean isSubmit() {
        return isSubmit;
    }

    public void setSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public boolean isCanDrag() {
        return canDrag;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    /**
     * Defaults to showing status, one column and dragging on, with PDFM resources filtered out.
     */
    public ResourceList() {
        this(true, 1, true);
    }

    public ResourceList(boolean showStatus) {
        this(showStatus, 1, true);
    }

    /**
     * isSubmit is assigned only after the delegated constructor returns, so it is still false
     * during the rest of construction.
     */
    public ResourceList(boolean showStatus,boolean isSubmit,boolean canDrag) {
        this(showStatus, 1, canDrag);
        this.isSubmit = isSubmit;
    }

    /**
     * The filter accepts every resource except the PDFM type, and dragging stays enabled.
     */
    public ResourceList(boolean showStatus, int columnCount) {
        this(
                showStatus,
                columnCount,
                new JobResourceFilter() {
                    @Override
                    public boolean accept(JobResource jobResource) {
                        if (jobResource.getType() != JobResourceType.PDFM) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }, true);
    }

    /**
     * Uses the same PDFM-excluding rule as above, with the drag flag passed through.
     */
    public ResourceList(boolean showStatus, int columnCount, boolean canDrag) {
        this(
                showStatus,
                columnCount,
                new JobResourceFilter() {

                    @Override
                    public boolean accept(JobResource jobResource) {
                        if (jobResource.getType() != JobResourceType.PDFM) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }, canDrag);
    }

    /**
     * The single filter instance goes both to the new model and to the list's resFilter field.
     */
    private ResourceList(boolean showStatus, int columnCount,
            JobResourceFilter resourceFilter, boolean canDrag) {
        this(resourceFilter, new ResourceListModel(resourceFilter),
                new ResourceListCellRenderer(showStatus), columnCount, canDrag);

    }

    private ResourceList(JobResourceFilter resourceFilter,
            ResourceListModel dataModel,
            ResourceListCellRenderer listCellRenderer, int columnCount, boolean canDrag) {
        super(dataModel);
        this.canDrag = canDrag;
        resFilter = resourceFilter;
        model = dataModel;
        rlcr = listCellRenderer;
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);// 可以选多个
        setFixedCellHeight(20);// 每个单元格高度
        setCellRenderer(rlcr);
        setOpaque(false);
        // With more than one column, items wrap horizontally, and a visible row count of -1 lets
        // the available space decide the wrapping.
        if (columnCount > 1) {
            setLayoutOrientation(JList.HORIZONTAL_WRAP);
            setVisibleRowCount(-1);

            final Insets insets = getInsets();
            // Before layout the width is usually 0, so this first value is provisional. For
            // example, a width of 400 with left and right insets of 5 over 2 columns gives cells
            // of (400-5-5)/2 = 195. The resize listener repeats this integer division on every
            // resize.
            setFixedCellWidth((getWidth() - insets.left - insets.right)
                    / columnCount);
            addComponentListener(new ComponentAdapter() {

                @Override
                public void componentResized(ComponentEvent e) {
                    Insets insets = getInsets();
                    setFixedCellWidth((getWidth() - insets.left - insets.right)
                            / columnCount);
                }

            });
        }

        addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Fires a ResourceSelectionEvent when the selection status of
                // resources is changed.
                if (!e.getValueIsAdjusting() && !skipSelectionEvent) {
                    fireSelectionChanged();
                }
            }

        });

        addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Selects a list item when the item does not has been selected
                // and the status of mouse event is right mouse button pressed.
                if (SwingUtilities.isRightMouseButton(e)) {
                    // A right click on an unselected row replaces the selection with that row. A
                    // right click inside the current selection keeps the selection for the popup.
                    JobResource selResource = resourceAtPoint(e.getPoint());
                    int index = indexAtLocation(e.getPoint());
                    if (index != -1
                            && !getSelectedResources().contains(selResource)) {
                        setSelectedIndex(index);
                    }
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Fires double click event
                if (e.getClickCount() > 1 && !KeyboardUtil.isShowPopup(e)) {
                    fireDoubleClickResource(resourceAtPoint(e.getPoint()));
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // Fires popup menu event
                if (KeyboardUtil.isShowPopup(e)) {
                    fireResourcePopupMenu(e);
                }
            }

        });
        if (canDrag) {
            setDragEnabled(canDrag);
        }

        // The transfer handler is installed even when dragging is off.
        setTransferHandler(new JobResourceTransferHander());

        updateCustomUI();
    }

    // Installs the macOS list UI when running on macOS
    public void updateCustomUI() {
        if (SystemParam.getInstance().isMacOS()) {
            super.setUI(UIUtil.createMacOSXListUI(this));
        }
    }

    /**
     * Builds one event from the current selection and delivers it to each ResourceEventListener
     * registered through addResourceEventListener in the component's listenerList.
     */
    protected void fireSelectionChanged() {
        List<JobResource> selList = getSelectedResources();
        ResourceSelectionEvent selEvt = new ResourceSelectionEvent(this,
                selList);
        for (ResourceEventListener listener : listenerList
                .getListeners(ResourceEventListener.class)) {
            listener.selectionChanged(selEvt);
        }
    }

    /**
     * res is null when resourceAtPoint finds no row, which happens only for an empty list.
     */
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
    public void setContext(ResourceViewContext context) {
        this.context = context;
    }

    /**
     * Only replaces the stored reference; the renderer already installed with setCellRenderer
     * keeps drawing the cells.
     */
    public void setRenderer(ResourceListCellRenderer renderer) {
        this.rlcr = renderer;
    }

    public ResourceListCellRenderer getRenderer() {
        return this.rlcr;
    }


    /**
     * The model returns the moved items' new indices, and they are reselected with listeners
     * silenced. The first one is scrolled into view. If nothing is selected, nothing moves.
     */
    @Override
    public void moveUp() {
        skipSelectionEvent = true;
        int[] indices = getSelectedIndices();
        if (indices.length > 0) {
            int[] newIndices = model.moveUp(indices);
            setSelectedIndices(newIndices);
            ensureIndexIsVisible(newIndices[0]);
        }
        skipSelectionEvent = false;
    }

    /**
     * Mirrors moveUp, but scrolls to the last new index so the bottom of the moved block stays
     * visible.
     */
    @Override
    public void moveDown() {
        skipSelectionEvent = true;
        int[] indices = getSelectedIndices();
        if (indices.length > 0) {
            int[] newIndices = model.moveDown(indices);
            setSelectedIndices(newIndices);
            ensureIndexIsVisible(newIndices[indices.length - 1]);
        }
        skipSelectionEvent = false;
    }

    /**
     * The model returns the start of the moved block, and that many items from there are selected
     * as one contiguous run. For example, 3 items moved to position 5 leaves rows 5 to 7 selected.
     */
    @Override
    public void moveTo(int pos) {
        skipSelectionEvent = true;
        Object[] objs = getSelectedValues();
        int[] indexes = getSelectedIndices();
        int newPos = model.moveTo(pos, objs, indexes);
        setSelectionInterval(newPos, newPos + objs.length - 1);
        ensureIndexIsVisible(newPos);
        skipSelectionEvent = false;
    }

    /**
     * An empty list leaves the selection untouched.
     */
    @Override
    public void selectAll() {
        int sz = getModel().getSize();
        if (sz > 0) {
            setSelectionInterval(0, sz - 1);
        }
    }

    @Override
    public void select(List<? extends JobResource> resList) {
        if (resList == null || resList.isEmpty()) {
            clearSelection();
            return;
        }
        List<Integer> indexList = new ArrayList<Integer>();
        ListModel model = this.getModel();
        int n = model.getSize();
        for (int i = 0; i < n; i++) {
            if (resList.contains(model.getElementAt(i))) {
                indexList.add(i);
            }
        }
        int[] indexArray = new int[indexList.size()];
        for (int i = 0; i < indexArray.length; i++) {
            indexArray[i] = indexList.get(i);
        }

        this.setSelectedIndices(indexArray);
    }

    /**
     * When fireSelectionEvt is false, listeners are not notified of this change. The flag is reset
     * to false afterward whatever it was before. An empty resList leaves nothing selected.
     */
    public void select(List<? extends JobResource> resList,
            boolean fireSelectionEvt) {
        skipSelectionEvent = !fireSelectionEvt;
        List<Integer> indexList = new ArrayList<Integer>();
        ListModel model = this.getModel();
        int n = model.getSize();
        for (int i = 0; i < n; i++) {
            if (resList.contains(model.getElementAt(i))) {
                indexList.add(i);
            }
        }
        int[] indexArray = new int[indexList.size()];
        for (int i = 0; i < indexArray.length; i++) {
            indexArray[i] = indexList.get(i);
        }

        this.setSelectedIndices(indexArray);
        skipSelectionEvent = false;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Returns a fixed-size view over the array of selected values, so callers cannot add or remove
     * elements. It is empty, never null, when no row is selected.
     */
    @Override
    public List<JobResource> getSelectedResources() {
        List selList = Arrays.asList(this.getSelectedValues());
        return selList;
    }

    @Override
    public void addResourceEventListener(ResourceEventListener l) {
        listenerList.add(ResourceEventListener.class, l);
    }

    @Override
    public void removeResourceEventListener(ResourceEventListener l) {
        listenerList.remove(ResourceEventListener.class, l);
    }

    @Override
    public void addData(List<? extends JobResource> data) {
        model.add(data);
    }

    @Override
    public void addData(JobResource jr) {
        List<JobResource> list = new ArrayList<JobResource>(1);
        list.add(jr);
        addData(list);
    }

    @Override
    public int elementCount() {
        return this.getModel().getSize();
    }

    @Override
    public List<JobResource> getData() {
        return model.getResourceList();
    }

    @Override
    public void removeData(List<? extends JobResource> data) {
        model.remove(data);
    }

    @Override
    public void removeAllData() {
        model.clear();
    }

    @Override
    public void removeSelectedResources() {
        model.remove(getSelectedIndices());
    }

    /**
     * Under the model's monitor, it cancels running refreshes and then replaces the model content.
     * The new content is the filtered or copied list, or an empty list for null or empty input.
     * Detail loading starts after the lock is released, from a fresh copy, and only if
     * updateResDetail is on.
     */
    @Override
    public void setData(List<? extends JobResource> data) {
        List<? extends JobResource> data2 = null;
        synchronized (model) {
            cancelUpdateData();
            if (data != null && !data.isEmpty()) {
                if (resListFilter != null) {
                    data2 = resListFilter.filter(data);
                } else {
                    data2 = new ArrayList<JobResource>(data);
                }
            } else {
                data2 = Collections.emptyList();
            }
            model.set(data2);
        }

        if (updateResDetail) {
            if (data2 != null && !data2.isEmpty()) {
                updateResDetail(new ArrayList<JobResource>(data2));
            }
        }
    }

    /**
     * Merges incrementally. When the incoming list is at least as long as the current one,
     * accepted items are paired in order with existing entries. For example, existing [A,B] with
     * incoming [A,B,C] appends only C and loads details for C. Incoming [A,X,C] differs at the
     * second pair, so the whole list is rebuilt.
     */
    @Override
    public void updateData(List<? extends JobResource> data) {
        if (data == null) {
            data = Collections.emptyList();
        }

        List<JobResource> incompleteData = new ArrayList<JobResource>();
        List<JobResource> exsitingData = model.getResourceList();
        int identyIndex = 0;
        int size = data.size();
        int exsitSize = exsitingData.size();
        if (data.size() >= exsitSize) {
            int exsitIndex = 0;
            for (; identyIndex < size && exsitIndex < exsitSize; identyIndex++) {
                JobResource newRes = data.get(identyIndex);
                if (resFilter == null || resFilter.accept(newRes)) {
                    JobResource resource = exsitingData.get(exsitIndex++);
                    String oldID = resource.getId();
                    String newID = newRes.getId();
                    String oldVersion = resource.getVersion();
                    String newVersion = newRes.getVersion();
                    // Both resources are cast to DefaultJobResource to read their status, so any
                    // other JobResource type throws ClassCastException here.
                    JobResourceStatus oldStatus = ((DefaultJobResource) resource)
                            .getStatus();
                    JobResourceStatus newStatus = ((DefaultJobResource) newRes)
                            .getStatus();

                    // A different ID, a different version ignoring case, or a different status
                    // ends the merge. setData then cancels running refreshes and reloads details
                    // for the whole list.
                    if (!oldID.equals(newID)
                            || !oldVersion.equalsIgnoreCase(newVersion)
                            || !oldStatus.equals(newStatus)) {
                        model.set(data);
                        setData(data);
                        return;
                    }
                }
            }
            // Existing entries left without an accepted incoming item are stale, so the whole list
            // is rebuilt through setData.
            if (exsitIndex < exsitSize) {
                setData(data);
                return;
            }
            // identyIndex is where pairing stopped, so items from there to the end are new and are
            // appended.
            List<? extends JobResource> newData = data.subList(identyIndex,
                    data.size());
            model.add(newData);
            incompleteData.addAll(newData);
        } else {
            // A shorter incoming list replaces the model content directly, without resListFilter
            // and without cancelling running refreshes, and details load for all of it.
            model.set(data);
            incompleteData.addAll(data);
        }
        updateResDetail(incompleteData);
    }

    /**
     * Cancels every tracked manager and then forgets them, so a later cancel does not touch
     * managers that already finished.
     */
    @Override
    public void cancelUpdateData() {
        for (IProcessManager refreshManager : refreshManagerList) {
            refreshManager.cancelProcess();
        }
        refreshManagerList.clear();
    }

    public ResourceContainer getContainer() {
        return this;
    }

    /**
     * The binding is active only while the list itself has focus.
     */
    @Override
    public void registerKeyStrokeAction(KeyStroke keyStroke, String actionName,
            Action action) {
        getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke,
                actionName);
        getActionMap().put(actionName, action);
    }

    /**
     * JList.locationToIndex returns the nearest row, so a point below the last row still yields
     * the last resource. It returns -1 only when the list is empty.
     */
    @Override
    public JobResource resourceAtPoint(Point point) {
    	int index = locationToIndex(point);
        if (index == -1) {
            return null;
        } else {
            return (JobResource) getModel().getElementAt(index);
        }
    }

    @Override
    public void sort(Comparator<JobResource> comparable) {
        model.sort(comparable);
    }

    @Override
    public void insertData(JobResource jr, int index) {
        model.insert(jr, index);
    }

    /**
     * Null or empty lists start no manager.
     */
    private void updateResDetail(List<JobResource> resList) {
        if (resList == null || resList.isEmpty()) {
            return;
        }
        IProcessManager refreshManager = createRefreshManager(resList);
        refreshManager.startProcess();
    }

    /**
     * Details are fetched through ResourceDataManager with the current context by an update action
     * built on this list's model. The manager is tracked so that cancelUpdateData can stop it.
     */
    protected IProcessManager createRefreshManager(List<JobResource> resList) {
        RefreshDetailWorker.JobResUpdateAction action = new ResourceListModel.ListResUpdateAction(model) {
            @Override
            protected INIData getResDetail(List<JobResource> resList) {
                return ResourceDataManager.getResDetail(resList, context);
            }
        };
        IProcessManager worker = RefreshManagerFactory.createRefreshManager(
                resList, action);
        refreshManagerList.add(worker);
        return worker;
    }

    @Override
    @ImplementsInterface
    public List<JobResource> getSubmitData() {
        return this.getData();
    }

    @Override
    @ImplementsInterface
    public boolean existResource(JobResource resource) {
        boolean isExist = false;
        for(JobResource jobResource:this.getData()){
            if(jobResource.getId().equalsIgnoreCase(resource.getId())){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    @Override
    @ImplementsInterface
    public boolean copyResource() {
        List<JobResource> data = getSelectedResources();
        if (data != null) {
            return JobClipboard.getInstance().setData(data,
                    context.getJobID());
        }
        return true;
    }

    /**
     * Each pasted item is cloned through DefaultJobResource and reset to DEFAULT status before it
     * is added, so the clipboard's own objects are not placed in the list.
     */
    @Override
    @ImplementsInterface
    public void pasteResource(List<? extends JobResource> pasteData) {
        List<JobResource> filteredData = filterPasteResource(pasteData);

        List<JobResource> clonedClipData = new ArrayList<JobResource>(filteredData.size());
        for (JobResource res : filteredData) {
            JobResource jr = (JobResource) ((DefaultJobResource) res).clone();
            jr.setStatus(JobResourceStatus.DEFAULT);
            clonedClipData.add(jr);
        }

        addData(clonedClipData);
    }

    /**
     * Returns a mutable copy of pasteData. That copy is reshaped only when the clipboard has a
     * parent-child map and the current JTP node's type allows both PDFPage and PDFM. In that case,
     * pasted children of each PDFM are dropped, and the PDFM entry is replaced in place by the
     * clipboard's list for its ID.
     */
    protected List<JobResource> filterPasteResource(List<? extends JobResource> pasteData) {
        List<JobResource> data = new LinkedList<JobResource>(pasteData);
        /*
         * PDFpage should display under the correspondent pdfm group.
         */
        Map<String, List<JobResource>> parentChildMap = JobClipboard.getInstance()
                .getParentChildMap();
        if (parentChildMap == null || parentChildMap.isEmpty()) {
            return data;
        }

        // These are the resource types the JTP resource map lists for this node's type.
        int jtpType = context.getJtpNode().getJtpType();
        List<JobResourceType> resourceTypes = (List) JobResourceUtil.getJTPResourceMap().get(
                jtpType);
        if (resourceTypes.contains(JobResourceType.PDFPage)
                && resourceTypes.contains(JobResourceType.PDFM)) {
            for (JobResource parent : pasteData) {
                if (parent.getType() != JobResourceType.PDFM) {
                    continue;
                }
                List<JobResource> filtRes = new ArrayList<JobResource>();
                for (JobResource children : pasteData) {
                    if (children == parent) {
                        continue;
                    }
                    // Children are found among the pasted items by matching their parent ID to
                    // this PDFM's ID.
                    if (children.getParentId().equals(parent.getId())) {
                        filtRes.add(children);
                    }
                }
                if (!filtRes.isEmpty()) {
                    data.removeAll(filtRes);
                }
                // add PDFPage after its pdfM
                int index = data.indexOf(parent);
                // The PDFM item itself is removed, and the clipboard's list for its ID is inserted
                // at its position. For example, pasting [M, P1, X] where P1 belongs to M gives
                // [list of M, X].
                data.remove(index);
                data.addAll(index, parentChildMap.get(parent.getId()));
            }
            return data;
        } else {
            return data;
        }
    }

    @Override
    public void setResourceListFilter(JobResourceListFilter filter) {
        resListFilter = filter;
    }

    /**
     * A case-insensitive substring test on the name, so empty text matches every resource.
     */
    protected boolean matchListItem(JobResource jr, String text) {
        if (jr.getName().toLowerCase().indexOf(text.toLowerCase()) != -1) {
            return true;
        } else
            return false;
    }

    public void setUpdateResDetail(boolean updateResDetail) {
        this.updateResDetail = updateResDetail;
    }

    /**
     * Checks only every other row: true starts at 0 and checks 0, 2, 4, and false starts at 1 and
     * checks 1, 3, 5. For example, 5 rows with false checks rows 1 and 3 only. Null or empty input
     * clears the selection.
     */
    @Override
    public void select(Vector<JobResource> resList, boolean isOdd) {
        if (resList == null || resList.isEmpty()) {
            clearSelection();
            return;
        }

        List<Integer> indexList = new ArrayList<Integer>();
        ListModel model = this.getModel();
        int n = model.getSize();
        for (int i = isOdd ? 0 : 1; i < n; i += 2) {
            if (resList.contains(model.getElementAt(i))) {
                indexList.add(i);
            }
        }
        int[] indexArray = new int[indexList.size()];
        for (int i = 0; i < indexArray.length; i++) {
            indexArray[i] = indexList.get(i);
        }

        setSelectedIndices(indexArray);
    }


    /**
	 * add for mac
	 */
    private Point pressedPoint;
    /**
     * On macOS, a Command left press on a row returns before super, so neither default selection
     * handling nor the mouse listeners added in the constructor see that press. Other events, and
     * presses outside any row, go to super.
     */
    @Override
	protected void processMouseEvent(MouseEvent e) {
		/* on macOS, a command-click on a row toggles its selection */
		if (e.getID() == MouseEvent.MOUSE_PRESSED
				&& SystemParam.getInstance().isMacOS()
				&& SwingUtilities.isLeftMouseButton(e)) {
			setPressedPoint(e.getPoint());  
			int index = indexAtLocation(pressedPoint);  
			if (index != -1) {
				boolean rowSelected = isSelectedIndex(index);				
				if (e.isMetaDown()) {
					if (rowSelected) {
						removeSelectionInterval(index, index);		
					} else {
						addSelectionInterval(index, index);  	
					}
					return;
				}
			}
		}
		super.processMouseEvent(e);
	}
	
	/**
	 * The first element's type decides how the whole list is handled, and an empty list does
	 * nothing. PDF and imposition data are added without a duplicate check, and the current job's
	 * map entry is then replaced with the list's full data.
	 */
	public void addResourceToSubmitPanel(List<JobResource> data){
	    if(data.size()>0){
	        JobResource resource = data.get(0);
	        if(resource instanceof PdlJobResource){
	            addPdlResource(data);
	        } 
	        if (resource instanceof PDFJobResource) {
	                addData(data);
	                pdfSubmitMap.remove(param.getCurrentJobID());
	                pdfSubmitMap.put(param.getCurrentJobID(),
	                        this.getData());
	        } 
	        if (resource instanceof ImposJobResource) {
	                addData(data);
	                imposSubmitMap.remove(param.getCurrentJobID());
	                imposSubmitMap.put(param.getCurrentJobID(),
	                        this.getData());
	        }
	    }
	}

	/**
	 * If any given resource is already in the list by contains, a warning dialog appears and
	 * nothing is added, not even the new ones. For example, with [A] shown, adding [A,B] adds
	 * neither. Otherwise all are added and the current job's PDL map entry is replaced with the
	 * list's full data.
	 */
	public void addPdlResource(List<JobResource> data) {
		List<JobResource> addData = new ArrayList<JobResource>();
		List<JobResource> rightData = this.getData();
		boolean isRepeat = false;
		for (JobResource leftResource : data) {
			if (rightData.contains(leftResource)) {
				isRepeat = true;
			} else {
				addData.add(leftResource);
			}
		}
		if (isRepeat) {
			JOptionPane.showMessageDialog(null, param.getResourceString("jt.jtgraph.fileIDRepeat"), param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		this.addData(addData);
		
		if(pdlSubmitMap.get(param.getCurrentJobID())!=null){
			pdlSubmitMap.remove(param.getCurrentJobID());
		}
        pdlSubmitMap.put(param.getCurrentJobID(),
                this.getData());
	}
	
}
