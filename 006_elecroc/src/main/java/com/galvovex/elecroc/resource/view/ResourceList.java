/*
 * Shows job resources from a ResourceListModel and passes selection changes, double clicks and
 * popup gestures to ResourceEventListener instances stored in the component's own listenerList.
 * Callers can also reorder, add, remove, copy and paste resources through it. setData and
 * updateData replace or extend the model's rows, then start background workers that fetch resource
 * details. Each worker is kept in refreshManagerList so that cancelUpdateData can stop it, and
 * setData always cancels the earlier ones first. Reorder calls and the event-suppressing select
 * overload raise skipSelectionEvent around their selection changes, so listeners get no selection
 * event from them.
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
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.JobResourceFilter;
import com.galvovex.elecroc.resource.JobResourceStatus;
import com.galvovex.elecroc.resource.JobResourceType;
import com.galvovex.elecroc.resource.JobResourceUtil;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ResourceList extends AreaSelectionList implements OrderedResourceContainer, ISortable{

	private static final long serialVersionUID = -6651742965424484694L;
	
	/** 控制是否激发{@link ResourceSelectionEvent}事件,前端处理用户控制逻辑时控制事件激发,最外围需还原为<code>false</code> */
	private boolean skipSelectionEvent = false;
	/** 默认渲染器 */
	private ResourceListCellRenderer rlcr = null;
	/**
	 * Context used at run time by the detail fetch, by copyResource (job id) and by paste
	 * filtering (JTP node).
	 */
	protected ResourceViewContext context = null;
	/**
	 * Workers created by createRefreshManager are added here, and cancelUpdateData cancels and
	 * drops them.
	 */
	protected List<IProcessManager> refreshManagerList = new Vector<IProcessManager>();
	/**
	 * The same model instance handed to super; setData also synchronizes on it.
	 */
	protected ResourceListModel model;
	/** 集合数据初始时过滤*/
	private JobResourceFilter resFilter;
	
	/** 集合数据过滤器 */
	protected JobResourceListFilter resListFilter ;
	
	/** 是否更新资源明细信息 */
	protected boolean updateResDetail = true;
	
	/**
	 * Shows status icons, uses one column and hides PDFM resources through the default filter.
	 */
	public ResourceList(){
		this(true,1);
	}
	
	/**
	 * @param showStatus 是否显示状态图标
	 */
	public ResourceList(boolean showStatus){
		this(showStatus,1);
	}

	/**
	 * @param showStatus 是否显示状态图标
	 * @param columnCount 列数
	 */
	public ResourceList(boolean showStatus,int columnCount){
		// PDFM resources are rejected. The one filter instance goes to the model and is also kept
		// as resFilter for the comparison in updateData.
		this(showStatus,columnCount,new JobResourceFilter() {
			public boolean accept(JobResource jobResource) {
				if(jobResource.getType() != JobResourceType.PDFM){
					return true;
				}
				return false;
			}
		});
	}
	
	private ResourceList(boolean showStatus,int columnCount,JobResourceFilter resourceFilter){
		this(resourceFilter,new ResourceListModel(resourceFilter),new ResourceListCellRenderer(showStatus),columnCount);
	}

	/**
	 * Chained this way so that the filter, model and renderer built in the previous constructor
	 * are the same objects kept in the fields.
	 */
	private ResourceList(JobResourceFilter resourceFilter,ResourceListModel dataModel,ResourceListCellRenderer listCellRenderer,int columnCount) {
		super(dataModel);
		this.resFilter = resourceFilter;
		this.model = dataModel;
		this.rlcr = listCellRenderer;
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setFixedCellHeight(20); //设置每个单元格高度
		setCellRenderer(rlcr);
		
		setOpaque(false);
		// HORIZONTAL_WRAP with visibleRowCount -1 fills rows and then wraps. Each cell gets the
		// inner width divided by columnCount, e.g. 400 px wide with 10 px insets on each side and
		// 3 columns gives (400-20)/3 = 126 px.
		if(columnCount > 1){//多列显示
			setLayoutOrientation(JList.HORIZONTAL_WRAP); //多列时设置换行
			setVisibleRowCount(-1);
	       //根据列数来自动调整每个单元格的宽度,占整个JList宽度的1/columnCount份
			final Insets insets = getInsets();
			setFixedCellWidth((getWidth() - insets.left - insets.right) / columnCount);
			// The width set above uses the size at construction time, so it is recomputed on every
			// resize.
			addComponentListener( new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					Insets insets = ResourceList.this.getInsets();
					ResourceList.this.setFixedCellWidth((ResourceList.this.getWidth() - insets.left - insets.right) / columnCount);
				}
			});
		}
		
		addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events during a mouse drag, and changes made while skipSelectionEvent
				// is set, do not reach listeners.
				if(!e.getValueIsAdjusting() && !skipSelectionEvent){
					fireSelectionChanged();
				}
			}
		});
		
		//右击选择当前点上的对象
		addMouseListener(new MouseAdapter(){

			@Override
			public void mousePressed(MouseEvent e) {
				// A right press on an item that is not selected replaces the selection with that
				// item. Pressing on an item that is already selected keeps a multi-selection, so
				// the popup acts on all of it.
				if(SwingUtilities.isRightMouseButton(e)){
					JobResource selResource = resourceAtPoint(e.getPoint());//右键选择当前点上的资源
					int index = indexAtLocation(e.getPoint());
					if(index != -1 && !getSelectedResources().contains(selResource)){
						setSelectedIndex(index);
					}
				}
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// The resource passed on may be null when no cell index is found; popup-trigger
				// clicks are excluded.
				if(e.getClickCount() > 1 && !KeyboardUtil.isShowPopup(e)){
					fireDoubleClickResource(resourceAtPoint(e.getPoint()));
				}
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				// Popups are raised on release whenever KeyboardUtil reports a popup gesture.
				if(KeyboardUtil.isShowPopup(e)){
					fireResourcePopupMenu(e);
				}
			}
			
		});
		
		setDragEnabled(true);
		setTransferHandler(new JobResourceTransferHander());
		updateCustomUI();
	}
	
	/**
	 * Replaces the UI only on macOS; public so that it can be reapplied later.
	 */
	public void updateCustomUI(){
		if(SystemParam.getInstance().isMacOS()){
			super.setUI(UIUtil.createMacOSXListUI(this));
		}
	}

	protected void fireSelectionChanged() {
		List<JobResource> selList = getSelectedResources();
		ResourceSelectionEvent selEvt = new ResourceSelectionEvent(this, selList);
		// Listeners are the entries registered under ResourceEventListener.class by
		// addResourceEventListener.
		for(ResourceEventListener listener : this.listenerList.getListeners(ResourceEventListener.class)){
			listener.selectionChanged(selEvt);
		}
	}

	/**
	 * 双击资源时，激发此方法
	 * 
	 * @param res
	 */
	protected void fireDoubleClickResource(JobResource res) {
		ResourceDoubleClickEvent  e = new ResourceDoubleClickEvent(this, res);
		for(ResourceEventListener listener : this.listenerList.getListeners(ResourceEventListener.class)){
			listener.doubleClicked(e);
		}
	}

	protected void fireResourcePopupMenu(MouseEvent mouseEvt) {
		ResourcePopupMenuEvent e = new ResourcePopupMenuEvent(this,mouseEvt);
		for(ResourceEventListener listener : this.listenerList.getListeners(ResourceEventListener.class)){
			listener.showPopupMenu(e);
		}
		
	}
	
	@Override
	public void setContext(ResourceViewContext context) {
		this.context = context;
	}
	
	public void setRenderer(ResourceListCellRenderer renderer){
		this.rlcr = renderer;
		setCellRenderer(renderer);
	}
	
	public ResourceListCellRenderer getRenderer(){
		return this.rlcr;
	}
	
	@Override
	public void moveUp() {
		// Set before the selection changes so the move fires no selection event, and reset at the
		// end. An empty selection does nothing.
		skipSelectionEvent = true;
		int[] indices = getSelectedIndices();
		if(indices.length > 0){
			// The model returns the new positions of the moved rows; the first one is scrolled
			// into view.
			int[] newIndices = model.moveUp(indices);
			setSelectedIndices(newIndices);
			ensureIndexIsVisible(newIndices[0]);
		}
		skipSelectionEvent = false;
	}
	
	@Override
	public void moveDown() {
		skipSelectionEvent = true;
		int[] indices = getSelectedIndices();
		if(indices.length > 0){
			int[] newIndices = model.moveDown(indices);
			setSelectedIndices(newIndices);
			// When moving down, the last moved row is the one scrolled into view.
			ensureIndexIsVisible(newIndices[indices.length - 1]);
		}
		skipSelectionEvent = false;
	}
	
	@Override
	public void moveTo(int pos) {
		skipSelectionEvent = true;
		Object[] objs = getSelectedValues();
		int[] indexes = getSelectedIndices();
		// The moved block is taken to be contiguous from newPos. For example, 3 items placed at
		// newPos 5 are reselected as 5..7.
		int newPos = model.moveTo(pos, objs, indexes);
		setSelectionInterval(newPos, newPos + objs.length - 1);
		ensureIndexIsVisible(newPos);
		skipSelectionEvent = false;
	}
	
	@Override
	public void selectAll() {
		int sz = getModel().getSize();
		// An empty list leaves the selection untouched.
		if(sz > 0){
			setSelectionInterval(0, sz-1);
		}
	}
	
	@Override
	public void select(List<? extends JobResource> resList) {
		if(resList != null && !resList.isEmpty()){
			List<Integer> indexList = new ArrayList<Integer>();
			ListModel model = getModel();
			for (int i = 0, n = model.getSize(); i < n; i++) {
				if(resList.contains(model.getElementAt(i))){
					indexList.add(i);
				}
			}
			int[] indexArray = new int[indexList.size()];
			for(int i=0;i<indexArray.length;i++){
				indexArray[i] = indexList.get(i);
			}
			setSelectedIndices(indexArray);
		} else {
			clearSelection();
		}
	}
	
	public void select(List<? extends JobResource> resList,boolean fireSelectionEvt){
		// The caller chooses whether listeners are told. Unlike the other overload, an empty list
		// gives an empty index array instead of clearSelection.
		skipSelectionEvent = !fireSelectionEvt;
		List<Integer> indexList = new ArrayList<Integer>();
		ListModel model = getModel();
		for (int i = 0, n = model.getSize(); i < n; i++) {
			if(resList.contains(model.getElementAt(i))){
				indexList.add(i);
			}
		}
		int[] indexArray = new int[indexList.size()];
		for(int i=0;i<indexArray.length;i++){
			indexArray[i] = indexList.get(i);
		}
		setSelectedIndices(indexArray);
		skipSelectionEvent = false;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}
	
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public List<JobResource> getSelectedResources() {
		// Arrays.asList wraps the selected array as a fixed-size list, so add or remove on the
		// result throws UnsupportedOperationException.
		List selList = Arrays.asList(getSelectedValues());
		return selList;
	}

	@Override
	public void addResourceEventListener(ResourceEventListener l) {
		// Uses the JComponent listenerList that the fire methods read.
		this.listenerList.add(ResourceEventListener.class, l);
	}

	@Override
	public void removeResourceEventListener(ResourceEventListener l) {
		this.listenerList.remove(ResourceEventListener.class, l);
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
	
	public void setData(List<? extends JobResource> data){
		List<? extends JobResource> data2 = null;
		// Under the model lock: running workers are cancelled, resListFilter is applied (or the
		// list is copied), and the model contents are replaced. Null or empty input yields an
		// empty model and no detail refresh.
		synchronized (model) {
			cancelUpdateData();
			if(data == null || data.isEmpty()){
				data2 = Collections.emptyList();
			}else{
				if(resListFilter != null){
					data2 = resListFilter.filter(data);
				}else{
					data2 = new ArrayList<JobResource>(data);
				}
			}
			model.set(data2);
		}
		
		if(updateResDetail && data2 != null && !data2.isEmpty()){
			// The refresh runs outside the lock on a further copy, and only when updateResDetail
			// is enabled.
			updateResDetail(new ArrayList<JobResource>(data2));
		}	
	}

	/**
	 * 更新资源列表的状态信息，主要更新资源的状态图标
	 * @param data 传入最新的资源状态信息，必须包含所有已经添加进来的资源
	 */
	public void updateData(List<? extends JobResource> data){
		if(data == null){
			data = Collections.emptyList();
		}
		List<JobResource> incompleteData = new ArrayList<JobResource>();
		List<JobResource> exsitingData = model.getResourceList();
		int identyIndex = 0;
		int size = data.size();
		int exsitSize = exsitingData.size();
		// With at least as many incoming entries as existing rows, both lists are walked with two
		// cursors. Entries rejected by resFilter are skipped without advancing the existing
		// cursor. E.g. existing [A,B] and incoming [A,P(PDFM),B,C]: P is skipped, A and B match,
		// identyIndex ends at 3, so only C is appended and refreshed.
		if(data.size() >= exsitSize){
			for (int exsitIndex = 0; identyIndex < size && exsitIndex < exsitSize; identyIndex++) {
				JobResource newRes = data.get(identyIndex);
				if(resFilter == null || resFilter.accept(newRes)){//满足过滤条件
					JobResource resource = exsitingData.get(exsitIndex++);
					String oldID = resource.getId();
					String newID = newRes.getId();
					String oldVersion = resource.getVersion();
					String newVersion = newRes.getVersion();
					// Both sides are cast to DefaultJobResource to read status, so other
					// implementations throw ClassCastException here.
					JobResourceStatus oldStatus = ((DefaultJobResource)resource).getStatus();
					JobResourceStatus newStatus = ((DefaultJobResource)newRes).getStatus();
					// Rows match when id is equal, version is equal ignoring case, and status is
					// equal; any mismatch reloads the whole list through setData and stops.
					if(!(oldID.equals(newID) && oldVersion.equalsIgnoreCase(newVersion) && oldStatus.equals(newStatus))){//存在差异的
						model.set(data);
						setData(data);
						return;
					}
				}
			}
			// Everything after the last compared entry is appended and becomes the only set whose
			// details are fetched.
			List<? extends JobResource> newData = data.subList(identyIndex, data.size());
			model.add(newData);
			incompleteData.addAll(newData);
		}else{
			// With fewer incoming entries, workers are cancelled and the model is replaced with
			// the raw list; resListFilter is not applied on this path.
			cancelUpdateData();
			model.set(data);
			incompleteData.addAll(data);
		}

		// Returns at once when nothing is new.
		updateResDetail(incompleteData);
	}

	public void cancelUpdateData() {
		for(IProcessManager refreshManager : refreshManagerList){
			refreshManager.cancelProcess();
		}
		refreshManagerList.clear();
	}

	public ResourceContainer getContainer() {
		return this;
	}

	public void registerKeyStrokeAction(KeyStroke keyStroke, String actionName,
			Action action) {
		this.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, actionName);
		this.getActionMap().put(actionName, action);
	}

	@Override
	public JobResource resourceAtPoint(Point point) {
		// JList returns the nearest cell for points outside any row, and -1 only when no cell
		// index is found, which gives null here.
		int index = this.locationToIndex(point);
		if(index == -1){
			return null;
		}
		return  (JobResource)this.getModel().getElementAt(index);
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
	 * 更新资源明细信息
	 * @param resList
	 */
	private void updateResDetail(List<JobResource> resList){
		if(resList == null || resList.isEmpty()){
			return;
		}
		
        // The worker is registered in createRefreshManager before it starts, so cancelUpdateData
        // can reach it.
        IProcessManager worker = createRefreshManager(resList);
        worker.startProcess();
	}

	protected IProcessManager createRefreshManager(List<JobResource> resList) {
		// Subclasses the model's update action so that fetched details are applied to this model;
		// the fetch reads the context current at run time.
		RefreshDetailWorker.JobResUpdateAction action = new ResourceListModel.ListResUpdateAction(model) {
			
			@Override
			protected INIData getResDetail(List<JobResource> resList) {
				return ResourceDataManager.getResDetail(resList, context);
				
			}
		};
		IProcessManager worker = RefreshManagerFactory.createRefreshManager(resList, action);
		refreshManagerList.add(worker);
		return worker;
	}

	@Override
	@ImplementsInterface
	public List<JobResource> getSubmitData() {
		return getData();
	}

	@Override
	@ImplementsInterface
	public boolean existResource(JobResource resource) {
		boolean isExist = false;
        for(JobResource jobResource : getData()){
        	// Resources count as present when ids are equal ignoring case; version and status are
        	// ignored.
        	if (jobResource.getId().equalsIgnoreCase(resource.getId())) {
				isExist = true;
				break;
			}
        }
		return isExist;
	}
	
	/**
	 * 复制的就绪资源集合
	 */
	@Override
	@ImplementsInterface
	public boolean copyResource() {
		List<JobResource> data = getSelectedResources();
		if(data != null){
			// Puts the selection on the JobClipboard tagged with this context's job id and returns
			// the clipboard's result.
			return JobClipboard.getInstance().setData(data, context.getJobID());
		}
		return true;
	}

	@Override
	@ImplementsInterface
	public void pasteResource(List<? extends JobResource> pasteData) {
		List<JobResource> filteredData = filterPasteResource(pasteData);
		List<JobResource> clonedClipData = new ArrayList<JobResource>(filteredData.size());
		for(JobResource res : filteredData){
			// Pasted entries are clones with status reset to DEFAULT, appended at the end through
			// addData.
			JobResource jr = (JobResource)((DefaultJobResource)res).clone();
			jr.setStatus(JobResourceStatus.DEFAULT);
			clonedClipData.add(jr);
		}
		addData(clonedClipData);
	}

	/**
	 * 过滤粘贴的资源集合
	 * @param pasteData
	 * @return
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected List<JobResource> filterPasteResource(
			List<? extends JobResource> pasteData) {
		LinkedList<JobResource> data = new LinkedList<JobResource>(pasteData);
		Map<String, List<JobResource>> parentChildMap = JobClipboard.getInstance().getParentChildMap();
		// Without a parent-to-children map on the clipboard, the paste list is returned unchanged
		// as a LinkedList copy.
		if(parentChildMap == null || parentChildMap.isEmpty()){
			return data;
		}
		
		int jtpType = context.getJtpNode().getJtpType();
		List<JobResourceType> resourceTypes = (List) JobResourceUtil.getJTPResourceMap().get(jtpType);
		// Only when this JTP type accepts both PDFPage and PDFM does each pasted PDFM lose its own
		// children and get replaced, at its position, by the children the clipboard maps to its
		// id. E.g. [M,s1,s2,X] with M mapped to [c1,c2] becomes [c1,c2,X].
		if(resourceTypes.contains(JobResourceType.PDFPage) && resourceTypes.contains(JobResourceType.PDFM)){
			for(JobResource parent : pasteData){
				if(parent.getType() == JobResourceType.PDFM){
					List<JobResource> filtRes = new ArrayList<JobResource>();
					//移除源PDFM的子节点PDFS
					for(JobResource children : pasteData){
						if(children != parent && children.getParentId().equals(parent.getId())){
							filtRes.add(children);
						}
					}
					if(!filtRes.isEmpty()){
						data.removeAll(filtRes);
					}
					//粘贴的PDFM 用子节点PDFS代替
					int index = data.indexOf(parent);
					data.remove(index);
					data.addAll(index, parentChildMap.get(parent.getId()));
				}
			}
		}
		return data;
	}
	
	@Override
	public void setResourceListFilter(JobResourceListFilter filter){
		this.resListFilter = filter;
	}
	
	/**
	 * 添加快速定位资源过滤条件
	 * @param jr 匹配资源 
	 * @param text 定位名称
	 */
	protected boolean matchListItem(JobResource jr,String text){
		// Case-insensitive substring match on the resource name.
		if (jr.getName().toLowerCase().indexOf(text.toLowerCase()) != -1) {//与输入的内容相匹配
			return true;
		}
		return false;
	}

	/**
	 * 设置是否更新资源明细信息
	 * @param updateResDetail the updateResDetail to set
	 */
	public void setUpdateResDetail(boolean updateResDetail) {
		// Checked only by setData; updateData fetches details regardless.
		this.updateResDetail = updateResDetail;
	}
}
