/*
 * A Swing tree that shows job resources from a ResourceTreeModel and turns selection, double-click
 * and popup gestures into resource events for registered ResourceEventListener instances. setData
 * and updateData fill the model and then start background refresh workers that fetch missing
 * resource details. Each worker is kept in refreshManagerList so that cancelUpdateData can stop
 * them all before the next load. Worker results come back through ResChangedAction, which locks on
 * the model (the same monitor setData holds while resetting it) and fires node-changed
 * notifications so the affected rows repaint. Selected resources are reported in on-screen row
 * order.
 */
package com.galvovex.elecroc.resource.view;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIData;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.components.AreaSelectionTree;
import com.galvovex.elecroc.model.manager.IProcessManager;
import com.galvovex.elecroc.resource.DefaultJobResource;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.ResourceDataManager;
import com.galvovex.elecroc.resource.event.ResourceDoubleClickEvent;
import com.galvovex.elecroc.resource.event.ResourceEventListener;
import com.galvovex.elecroc.resource.event.ResourcePopupMenuEvent;
import com.galvovex.elecroc.resource.event.ResourceSelectionEvent;
import com.galvovex.elecroc.resource.view.dnd.JobResourceTransferHander;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public abstract class ResourceTree  extends AreaSelectionTree implements
		OrderedResourceContainer {
	private static final long serialVersionUID = 8378137500104316954L;
	/**
	 * Backing model, and also the lock object shared by setData and the detail-refresh callbacks;
	 * it is used without null checks, so it must be set before any data, expansion or selection
	 * method runs.
	 */
	protected ResourceTreeModel model;
	/**
	 * When true, the selection listener registered in the constructor does not call
	 * fireSelectionChanged.
	 */
	boolean skipSelectionEvent = false;
	protected TreePath[] oldSelection;
	
	/**
	 * Every worker created by createRefreshManager is added here, and cancelUpdateData cancels and
	 * clears them all.
	 */
	protected List<IProcessManager> refreshManagerList = new Vector<IProcessManager>();

	private Comparator<TreePath> treePathComparator;

	/** 资源类型过滤器. */
	protected JobResourceListFilter resListFilter = null;
	
	/** 资源视图环境变量. */
	protected ResourceViewContext context;

	public ResourceTree() {
		this.setRowHeight(20);
		this.setRootVisible(false);
		this.setShowsRootHandles(true);

		// 初始化TreePath比较器
		this.treePathComparator = new Comparator<TreePath>() {
			
			public int compare(TreePath o1, TreePath o2) {
				if (o1 == null || o2 == null)
					return 0;
				// Orders paths by their current display row: for rows 5 and 2 the result is 3, so
				// the row-2 path sorts first; a null path compares equal to anything, and a path
				// hidden under a collapsed node has row -1 and sorts before all visible rows.
				return ResourceTree.this.getRowForPath(o1) - ResourceTree.this.getRowForPath(o2);
			}
		};
		
		// 设置树的视图
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));

		// 注册树选择事件监听
		this.addTreeSelectionListener(new TreeSelectionListener() {
			
			public void valueChanged(TreeSelectionEvent e) {
				if (!skipSelectionEvent) {
					fireSelectionChanged();
				}
			}
		});

		// 树展开事件监听
		this.addTreeExpansionListener(new TreeExpansionListener() {
			
			public void treeExpanded(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				// The expanded node is itself a JobResource, so its children can be read straight
				// from the model.
				JobResource parent = (JobResource) path.getLastPathComponent();
				List<JobResource> chilren = model.getChildren(parent);
				// 展开时更新资源详细信息
				List<JobResource> childList = filterDetailRes(chilren); 
				updateResDetail(childList, true);
			}

			
			public void treeCollapsed(TreeExpansionEvent event) {
			}
		});

		this.addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent e) {
				// A right press on an unselected row first selects just that row so the popup acts
				// on it, while a press on a row already in a multi-selection keeps the whole
				// selection.
				if (SwingUtilities.isRightMouseButton(e)) {
					TreePath path = ResourceTree.this
							.getPathForLocation(e.getX(), e.getY());
					if (path != null && !ResourceTree.this.isPathSelected(path)) {
						ResourceTree.this.setSelectionPath(path);
					}
				}
			}

			
			public void mouseClicked(MouseEvent e) {
				// 双击事件
				if (e.getClickCount() > 1 && !KeyboardUtil.isShowPopup(e)) {
					// Double clicks that are also popup triggers were skipped above; the resource
					// passed on is null when the click lands outside any row.
					ResourceTree.this.fireDoubleClickResource(resourceAtPoint(e.getPoint()));
				}
			}

			
			public void mouseReleased(MouseEvent e) {
				if (KeyboardUtil.isShowPopup(e)) {
					fireResourcePopupMenu(e);
				}
			}
		});

		this.setDragEnabled(true);
		this.setTransferHandler(new JobResourceTransferHander());
		// Enable tool tips for the tree.
		ToolTipManager.sharedInstance().registerComponent(this);
		updateCustomUI();
	}
	
	
	public void updateCustomUI() {
		// The UI is replaced with the one UIUtil builds on macOS only; on other systems the
		// look-and-feel default stays.
		if (SystemParam.getInstance().isMacOS()) {
			super.setUI(UIUtil.createMacOSXTreeUI(this));
		}
	}
	
	/**
	 * 过滤出尚未更新详细信息的资源。
	 */
	private List<JobResource> filterDetailRes(List<JobResource> orginList) {
		// Returns a new list and leaves the input unchanged; an empty input gives an empty result.
		List<JobResource> newResList = new ArrayList<JobResource>();
		for (JobResource jr : orginList) {
			if (!jr.isUpdatedDetail()) {
				newResList.add(jr);
			}
		}
		return newResList;
	}

	
	public void setContext(ResourceViewContext context) {
		this.context = context;
	}

	
	protected void processMouseEvent(MouseEvent e) {
		// On macOS, a left press with Meta held over a row adds that row to the selection (a row
		// already selected is left as is) and returns without calling super, so neither the tree
		// UI nor the mouse listeners see that press.
		if (e.getID() == MouseEvent.MOUSE_PRESSED
				&& SystemParam.getInstance().isMacOS()) {
			// MacOS下按住Meta键单击时追加选中该行
			if (SwingUtilities.isLeftMouseButton(e)) {
				int row = getRowForLocation(e.getX(), e.getY());
				if (row != -1) {
					boolean rowSelected = isRowSelected(row);
					if (e.isMetaDown()) {
						if (!rowSelected) {
							this.addSelectionRow(row);
						}
						return;
					}
				}
			}
		}
		// Every other event, including a Meta press that is not over any row, follows the normal
		// Swing path.
		super.processMouseEvent(e);
	}
	
	/**
     * Resource selection changed.
     */
	protected void fireSelectionChanged() {
		List<JobResource> selList = getSelectedResources();
		ResourceSelectionEvent selEvt = new ResourceSelectionEvent(this, selList);
		// listenerList is the JComponent listener list, and only entries registered under
		// ResourceEventListener.class are returned here, in one event shared by all listeners.
		for (ResourceEventListener listener : listenerList
				.getListeners(ResourceEventListener.class)) {
			listener.selectionChanged(selEvt);
		}
	}
	
	/**
     * Resource double clicked.
     */
	protected void fireDoubleClickResource(JobResource res) {
		ResourceDoubleClickEvent e = new ResourceDoubleClickEvent(this, res);
		for (ResourceEventListener listener : listenerList
				.getListeners(ResourceEventListener.class)) {
			listener.doubleClicked(e);
		}
	}
	
	public void fireTreeStructureChanged(Object source, Object[] path,
			int[] childIndices, Object[] children) {
		model.fireTreeStructureChanged(source, path, childIndices, children);
	}

	/**
     * Resource popup menu event.
     */
	protected void fireResourcePopupMenu(MouseEvent mouseEvt) {
		ResourcePopupMenuEvent e = new ResourcePopupMenuEvent(this, mouseEvt);
		for (ResourceEventListener listener : listenerList
				.getListeners(ResourceEventListener.class)) {
			listener.showPopupMenu(e);
		}
	}
	
	
	public JobResource resourceAtPoint(Point point) {
		// Looks up the row under the point and returns null when the point is below the last row
		// or outside the row bounds.
		TreePath path = this.getPathForLocation(point.x, point.y);
		if (path == null) {
			return null;
		} else {
			return (JobResource) path.getLastPathComponent();
		}
	}

	
	public void removeData(List<? extends JobResource> data) {
		JobResource parent;
		// The root is read once so that a parent equal to it is never removed.
		JobResource root = (JobResource) model.getRoot();

		for (JobResource resource : data) {
			parent = model.getParentNode(resource);
			model.removeJobResource(resource);

			// A non-root parent left with no children is removed too, for example removing the
			// only child of folder F also deletes F; this looks only one level up, so an emptied
			// grandparent stays.
			if (parent != null && parent != root) {
				List<JobResource> children = model.getChildNode(parent);
				if (children == null || children.size() == 0) {
					// 没有子节点则删除父节点
					model.removeJobResource(parent);
				}
			}
		}
	}

	
	public void removeAllData() {
		removeData(getData());
	}

	/**
     * 删除选中资源节点
     *
     */
	public void removeSelectedResources() {
		removeData(this.getSelectedResources());
	}
	
	
	public void setData(List<? extends JobResource> data) {
		// Holding the model lock keeps detail callbacks from firing node changes while the model
		// is reset and refilled.
		synchronized (model) {
			// Running workers are cancelled first so that details fetched for the old data are not
			// applied to the new rows.
			cancelUpdateData();
			List<? extends JobResource> data2 = null;
			// The filter is applied only when both it and the data are non-null; null data just
			// leaves the model empty.
			if (resListFilter != null && data != null) {
				// 更新资源前进行过滤
				data2 = resListFilter.filter(data);
			} else {
				data2 = data;
			}
			model.resetData();
			if (data2 != null && !data2.isEmpty()) {
				model.addJobResource(data2);
			}
		}
		// Outside the lock, detail refresh starts for the top-level resources only; deeper
		// resources wait until their parent is expanded.
		List<JobResource> chilren = model.getChildren(model.getRoot());
		updateResDetail(chilren, false);
	}
	
	/**
     * 改变数据列表
     * 若与原数据中同一位置节点的id和version相同则更新资源状态;若不同则完全替换。
     */
	public void updateData(List<? extends JobResource> data) {
		// If the new list is shorter than the current top-level list, everything is rebuilt
		// through setData, which also keeps data.get(i) in range in the loop below.
		List<JobResource> children = model.getChildren(model.getRoot());

		// 新数据少于原数据时完全替换
		if (children.size() > data.size()) {
			this.setData(data);
			return;
		}
		// 节点的id和version相同则更新资源状态;若节点的id和version不相同则完全替换。
		int i = 0;
		// Compares the current top-level nodes with the new list by position: the same id and the
		// same version (ignoring case) only copies the new status onto the existing node, and any
		// mismatch rebuilds everything; for example, old [A v1, B v1] against new [A v1, B v2, C]
		// is rebuilt because B's version changed.
		while (i < children.size()) {
			JobResource child = children.get(i);
			JobResource newChild = data.get(i);
			String oldVersion = child.getVersion();
			String newVersion = newChild.getVersion();
			// The cast requires every compared entry to be a DefaultJobResource.
			JobResourceStatus newStatus  = ((DefaultJobResource) newChild).getStatus();
			if (!child.getId().equals(newChild.getId())) {
				this.setData(data);
				return;
			} else if (!oldVersion.equalsIgnoreCase(newVersion)) {
				this.setData(data);
				return;
			} else {
				child.setStatus(newStatus);	
			}
			i++;
		}
		List<JobResource> incompleteData = new ArrayList<JobResource>();
		// Entries past the old length are added one at a time when their id is not yet in the
		// model; ids already present are skipped.
		while (i < data.size()) {
			JobResource jr = (JobResource) data.get(i);
			String id = jr.getId();
			JobResource res = model.getResourceById(id);
			if (res == null) {
				List<JobResource> jrs = new ArrayList<JobResource>(1);
				jrs.add(jr);
				model.addJobResource(jrs);
				
				// A resource whose parent id equals its own id is top-level and always gets its
				// details loaded; any other resource gets them only when the tree path built from
				// its ancestors is expanded.
				if (id.equals(jr.getParentId())) {
					// 根资源
					incompleteData.add(jr);
				} else {
					// 父节点已展开时才更新详细信息
					Object[] ancestors = model.getAncestors(jr).toArray();
					TreePath path = new TreePath(ancestors);
					if (this.isExpanded(path)) {
						incompleteData.add(jr);
					}
				}
			}
			i++;
		}
		// Started with executeImmediately false; an empty list returns early inside
		// updateResDetail.
		updateResDetail(incompleteData, false);
	}

	
	public TreePath[] getSelectionPaths() {
		TreePath[] paths = super.getSelectionPaths();
		if (paths != null) {
			// Sorting by display row makes getSelectedResources and selection events list
			// resources from top to bottom rather than in click order.
			Arrays.sort(paths, treePathComparator);
		}
		return paths;
	}

	
	public List<JobResource> getSelectedResources() {
		TreePath[] paths = getSelectionPaths();
		// With no selection this returns an immutable empty list, not null.
		if (paths == null) {
			return Collections.emptyList();
		}

		List<JobResource> result = new ArrayList<JobResource>(paths.length);
		for (TreePath path : paths) {
			result.add((JobResource) path.getLastPathComponent());
		}

		return result;
	}
	
	public void addData(List<? extends JobResource> data) {
		// Adds resources without filtering them and without starting a detail refresh, unlike
		// setData.
		model.addJobResource(data);
	}

	
	public void addData(JobResource jr) {
		List<JobResource> list = new ArrayList<JobResource>(1);
		list.add(jr);
		model.addJobResource(list);
	}

	
	public int elementCount() {
		return model.getJobResourceCount();
	}

	
	public JComponent getComponent() {
		return this;
	}

	
	public List<JobResource> getData() {
		return model.getAllJobResources();
	}

	
	public void registerKeyStrokeAction(KeyStroke keyStroke, String actionName,
			Action action) {
		// The binding applies only while the tree has focus; the action name links the InputMap
		// entry to the ActionMap entry, so reusing a name replaces the earlier action.
		this.getInputMap(WHEN_FOCUSED).put(keyStroke, actionName);
		this.getActionMap().put(actionName, action);
	}

	
	public void addResourceEventListener(ResourceEventListener l) {
		this.listenerList.add(ResourceEventListener.class, l);
	}

	
	public void removeResourceEventListener(ResourceEventListener l) {
		this.listenerList.remove(ResourceEventListener.class, l);
	}
	
	
	public void selectAll() {
		// Selects only the top-level resources, not expanded descendants.
		List<JobResource> resList = model.getChildren(model.getRoot());
		
		this.select(resList);
	}
	
	
	public void select(List<? extends JobResource> resList) {
		// A null or empty list clears the selection.
		if (resList == null || resList.isEmpty()) {
			// 不选择任何资源
			this.clearSelection();
			return;
		}
		
		TreePath rootPath = new TreePath(model.getRoot());
		TreePath[] selPaths = new TreePath[resList.size()];
		for (int i = 0; i < selPaths.length; i++) {
			JobResource child = resList.get(i);
			// Each path is the root plus one resource, so every entry is treated as a direct child
			// of the root; the resources are not checked against the model.
			TreePath path = rootPath.pathByAddingChild(child);
			selPaths[i] = path;
		}
		
		this.setSelectionPaths(selPaths);
	}
	
	/**
     * 校样资源面RefreshDetailWorker.JobResUpdateAction实现类。
     *
     */
    protected class ResChangedAction extends AbstractJobResUpdateAction {
        
        /**
         * Fetches detail for the given batch using this tree's current context.
         */
        protected INIData getResDetail(List<JobResource> resList) {
            return ResourceDataManager.getResDetail(resList, context);
        }
        
        public void callBack(final List<JobResource> resList) {
            // Nothing is scheduled for an empty result or after cancellation.
            if (resList == null || resList.isEmpty() || isCanceled()) {
                return;
            }
            
            // The update runs later through invokeLater and takes the model lock, so it cannot
            // interleave with setData rebuilding the model; cancellation is checked for each
            // resource, so a cancelled batch stops part-way.
            invokeLater(new Runnable() {
                
                public void run() {
                	synchronized (model) {
	                	for (JobResource r : resList) {
	                    	if (isCanceled()) break;
	                        updateUI(r);
	                    }
	                }
                }
            });
        }
        
        /**
         * Unlike the list version, this schedules without checking cancellation first and relies
         * on the check inside updateUI.
         */
        public void callBack(final JobResource jr) {
            invokeLater(new Runnable() {
                
                public void run() {
                	synchronized (model) {
                		updateUI(jr);
                	}
                }
            });
        }
        
        private void updateUI(JobResource jr) {
        	if (!isCanceled()) {
	            // A nodes-changed event needs the path of the resource's ancestors and the
	            // resource's index under its parent, and with these only that one row repaints.
	            Object[] treePath = model.getAncestors(jr).toArray();
	            int[] indexs = new int[]{model.getIndexOfChild(
	                    getParentNode(jr), jr)};
	            // Checked again after the lookups so that a cancellation in between suppresses the
	            // event.
	            if (isCanceled()) return;
	            model.fireTreeNodesChanged(this, treePath, indexs, new Object[]{jr});
        	}
        }
    }
	
	/**
     * 更新资源预览详细信息.
     * @param resList 资源列表
     */
	protected void updateResDetail(List<JobResource> resList,
			boolean executeImmediately) {
		// Returns early on a null or empty list, or when every resource already has its details.
		if (resList == null || resList.isEmpty())
			return;
		List<JobResource> filteredList = filterDetailRes(resList);
		if (filteredList == null || filteredList.isEmpty())
			return;
		IProcessManager worker = createRefreshManager(resList);
		worker.startProcess();
	}
	
	public void cancelUpdateData() {
		// Every registered worker is cancelled, and then the list is emptied so that later calls
		// reach only newer workers.
		for (IProcessManager refreshManager : refreshManagerList) {
			refreshManager.cancelProcess();
		}
		refreshManagerList.clear();
	}
	
    void fireResUpdate(List<JobResource> resIdList) {
    	
    }
    
    public JobResource getParentNode(JobResource child) {
        return model.getParentNode(child);
    }
    
    public List<JobResource> getChildNode(JobResource parent) {
        return model.getChildNode(parent);
    }
	
	protected IProcessManager createRefreshManager(List<JobResource> resList) {
		RefreshDetailWorker.JobResUpdateAction action = new ResChangedAction();
		IProcessManager worker = RefreshManagerFactory
				.createRefreshManager(resList, action);
		// The worker is registered before the caller starts it, so cancelUpdateData can reach it
		// right away.
		refreshManagerList.add(worker);
		return worker;
	}
	
    @ImplementsInterface
	public boolean existResource(JobResource resource)
	{
    	boolean isExist = false;
    	for (JobResource jobResource : getData())
		{
    		// A linear scan over every resource in the model that matches ids ignoring case.
    		if(jobResource.getId().equalsIgnoreCase(resource.getId()))
    		{
    			isExist = true;
    			break;
    		}
		}
		return isExist;
	}

    @ImplementsInterface
	public void pasteResource(List<? extends JobResource> pasteData)
	{
    	// Resources whose id already exists in the tree are dropped first.
    	List<JobResource> filteredData = filterPasteResource(pasteData);
    	
    	List<JobResource> clonedClipData = new ArrayList<JobResource>(filteredData.size());
		for (JobResource res : filteredData) {
			// Each pasted resource is a clone reset to DEFAULT status, so the passed-in objects
			// are not put into the tree; this requires DefaultJobResource entries.
			JobResource jr = (JobResource) ((DefaultJobResource) res).clone();
			jr.setStatus(JobResourceStatus.DEFAULT);
			clonedClipData.add(jr);
		}
		
		addData(clonedClipData);
	}

    /**
     * 过滤要粘贴的资源(去除已存在的资源)
     */
    protected List<JobResource> filterPasteResource(List<? extends JobResource> pasteData)
	{
		List<JobResource> filtRes = new ArrayList<JobResource>();
		for (JobResource jobResource : pasteData)
		{
			if(existResource(jobResource))
			{
				filtRes.add(jobResource);
			}
		}
		
		// Removes the existing resources from the caller's list in place and returns that same
		// list cast, so the input must be a modifiable list and this call changes it.
		pasteData.removeAll(filtRes);
		
		return (List<JobResource>) pasteData;
	}
    
	/** Selects the given resources; the tree has no row parity, so isOdd is not used. */
	public void select(Vector<JobResource> resList, boolean isOdd) {
		// A null list becomes an empty one, which clears the selection.
		select(resList == null ? new ArrayList<JobResource>() : resList);
	}

	@ImplementsInterface
	public int getSelectedIndex()
	{
		return 0;
	}

	@ImplementsInterface
	public int[] getSelectedIndices()
	{
		return new int[0];
	}

	@ImplementsInterface
	public void insertData(JobResource jr, int index)
	{
		
	}

	@ImplementsInterface
	public void moveDown()
	{
		
	}

	@ImplementsInterface
	public void moveTo(int newPos)
	{
		
	}

	@ImplementsInterface
	public void moveUp()
	{
		
	}

	/**
     * 将指定的资源类型过滤器设定到该资源面板。
     * @param filter 资源类型过滤器
     */
    public void setResourceListFilter(JobResourceListFilter filter) {
        // Takes effect on the next setData; data already shown is not filtered again.
        this.resListFilter = filter;
    }
}
