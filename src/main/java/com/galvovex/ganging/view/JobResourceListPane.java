/*
 * Holds three JobResourceLists (all, placed and unplaced) in a grouped panel and keeps them in
 * step with resource-service events. Each added or updated resource goes into the all list and
 * into at most one of the other two, according to its placed or unplaced state. Selection queries,
 * moves and select commands go to whichever list is showing. Selection changes are re-published to
 * this pane's own ListSelectionListeners with the pane as the event source. Subclasses supply the
 * list instances, and ResourceListEventHandler reacts to list selection, focus and double clicks.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.GroupPanel;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.SelectTypeEnum;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class JobResourceListPane extends JobResourcePane {
	private static final long serialVersionUID = 3089458562889674022L;
	protected GroupPanel groupPane;
	protected JobResourceList allResList; // 全部列表
	protected JobResourceList placeResList; // 已排版资源列表
	protected JobResourceList unPlaceResList; // 未排版资源列表
	protected OptionPopupMenuAction popupMenuAction;
	/**
	 * Set while a move runs so the selection events it triggers are not forwarded one by one; a
	 * single notification follows instead.
	 */
	protected boolean skipSelectEvent = false;

	public JobResourceListPane(GangingContext gangingContext) {
		super(gangingContext);
		// The lists must exist before the service listener is registered, because resource events
		// write into them.
		initComponents();
		regListeners();
	}

	protected void initComponents() {
		groupPane = new GroupPanel();
		groupPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		allResList = createJobResourceList();
		placeResList = createJobResourceList();
		unPlaceResList = createJobResourceList();
		JScrollPane allResListSp = new JScrollPane(allResList);
		JScrollPane placeResListSp = new JScrollPane(placeResList);
		JScrollPane unPlaceResListSp = new JScrollPane(unPlaceResList);
		allResListSp.setBorder(BorderFactory.createEmptyBorder());
		placeResListSp.setBorder(BorderFactory.createEmptyBorder());
		unPlaceResListSp.setBorder(BorderFactory.createEmptyBorder());
		UIUtil.setFullScrollBarBorder(allResListSp.getVerticalScrollBar());
		UIUtil.setFullScrollBarBorder(placeResListSp.getVerticalScrollBar());
		UIUtil.setFullScrollBarBorder(unPlaceResListSp.getVerticalScrollBar());
		UIUtil.setFullScrollBarBorder(allResListSp.getHorizontalScrollBar());
		UIUtil.setFullScrollBarBorder(placeResListSp.getHorizontalScrollBar());
		UIUtil
				.setFullScrollBarBorder(unPlaceResListSp.getHorizontalScrollBar());
		groupPane.addGroup(R.GANGING_PAGE_UNPLACE, unPlaceResListSp);
		groupPane.addGroup(R.GANGING_PAGE_PLACE, placeResListSp);
		groupPane.addGroup(R.GANGING_PAGE_ALL, allResListSp);
		setLayout(new BorderLayout());
		add(groupPane, BorderLayout.CENTER);
	}

	protected void regListeners() {
		getJobResourceService().addResourceListener(this);
	}

	public int getJobResourceSize() {
		return getActivatedResourceList().getModel().getSize();
	}

	public int getSelectedIndex() {
		return getActivatedResourceList().getSelectedIndex();
	}

	@Override
	public JobResource getSelectedJobResource() {
		Object selectedValue = getActivatedResourceList().getSelectedValue();
		if (selectedValue != null) {
			return (JobResource) selectedValue;
		} else {
			return null;
		}
	}

	@Override
	public List<JobResource> getSelectedJobResources() {
		return getActivatedResourceList().getSelectedResourceList();
	}

	public void setSelectedJobResources(List<JobResource> jobResources) {
		getActivatedResourceList().select(jobResources);
	}

	@Override
	public void clearSelection() {
		getActivatedResourceList().clearSelection();
	}

	@Override
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		// Brackets the move so ResourceListEventHandler drops the intermediate events, then
		// notifies once for the final selection.
		skipSelectEvent = true;
		getActivatedResourceList().move(moveType);
		skipSelectEvent = false;
		getActivatedResourceList().fireSelectionChanged();
	}

	@Override
	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		getActivatedResourceList().select(selectType);
	}

	/**
	 * 添加选择改变事件
	 * 
	 * @param listener
	 *            监听器
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		// Uses the component's own listenerList, so these listeners are separate from those
		// registered on the inner lists.
		listenerList.add(ListSelectionListener.class, listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener) {
		listenerList.remove(ListSelectionListener.class, listener);
	}

	protected void fireSelectionChanged(JList list) {
		// Reports the span from the first to the last selected index, so a selection of 2, 5 and 7
		// gives an event for 2..7. No event is sent when nothing is selected.
		int[] indices = list.getSelectedIndices();
		if (indices.length > 0) {
			ListSelectionEvent e = new ListSelectionEvent(this, indices[0],
					indices[indices.length - 1], false);
			ListSelectionListener[] listeners = listenerList
					.getListeners(ListSelectionListener.class);
			for (int i = 0; i < listeners.length; i++) {
				listeners[i].valueChanged(e);
			}
		}
	}

	protected void fireSelectionChanged() {
		fireSelectionChanged(getActivatedResourceList());
	}

	protected JobResourceList getActivatedResourceList() {
		// isShowing is true only for the list in the visible group, so this picks the list the
		// user sees. If neither the all nor the placed list is showing, the unplaced list is
		// returned even when it is hidden too.
		if (allResList.isShowing()) {
			return allResList;
		} else if (placeResList.isShowing()) {
			return placeResList;
		} else {
			return unPlaceResList;
		}
	}

	protected abstract JobResourceList createJobResourceList();

	/**
	 * 资源管理事件处理器
	 */
	class ResourceListEventHandler extends MouseAdapter implements
			FocusListener, ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			// Ignores events while a move is running and while the selection is still being
			// adjusted.
			if (!skipSelectEvent && !e.getValueIsAdjusting()) {
				JList list = (JList) e.getSource();
				fireSelectionChanged(list);
			}
		}

		public void focusGained(FocusEvent e) {
			// Only focus that arrives from another component republishes the current selection.
			if (e.getOppositeComponent() != null) {
				JList list = (JList) e.getComponent();
				fireSelectionChanged(list);
			}
		}

		public void focusLost(FocusEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// A left double click opens the info dialog for the row under the pointer.
			// locationToIndex gives -1 on an empty list, and then nothing opens.
			if (UIUtil.isDblclickLeftMouseButton(e)) {
				Window owner = UIUtil.windowForEvent(e);
				JList list = (JList) e.getComponent();
				int index = list.locationToIndex(e.getPoint());
				if (index != -1) {
					JobResource res = (JobResource) list.getModel()
							.getElementAt(index);
					showSelectedJobResourceInfo(owner, res);
				}
			}
		}
	}

	public void resourceAdded(ResourceEvent<JobResource> e) {
		int index = e.getIndex();
		for (JobResource res : e.getResources()) {
			// A non-negative event index inserts the resources consecutively from there in the all
			// list, so index 3 with two resources inserts at 3 and 4. -1 appends. The placed and
			// unplaced lists always append.
			allResList.addResource(index >= 0 ? index++ : index, res);
			if (res.isPlaced()) {
				placeResList.addResource(-1, res);
			} else if (res.isUnPlaced()) {
				unPlaceResList.addResource(-1, res);
			}
		}
	}

	public void resourceCleared(ResourceEvent<JobResource> e) {
		allResList.removeAllResources();
		placeResList.removeAllResources();
		unPlaceResList.removeAllResources();
	}

	public void resourceRemoved(ResourceEvent<JobResource> e) {
		for (JobResource res : e.getResources()) {
			// Removal is tried on all three lists because a resource may sit in the all list plus
			// either of the other two.
			allResList.removeResource(res);
			placeResList.removeResource(res);
			unPlaceResList.removeResource(res);
		}
	}

	public void resourceUpdated(ResourceEvent<JobResource> e) {
		resourceUpdated(e.getResources());
	}

	/**
	 * Lets callers push updates directly through the same path as service update events.
	 */
	public void fireResourceUpdated(List<JobResource> resList) {
		resourceUpdated(resList);
	}

	private void resourceUpdated(List<JobResource> resources) {
		// Adds or updates the resource in the all list, then moves it between the placed and
		// unplaced lists by its current state. A resource that is neither placed nor unplaced
		// stays wherever it already is in those two lists.
		for (JobResource res : resources) {
			if (allResList.getModel().contains(res)) {
				allResList.updateResource(res);
			} else {
				allResList.addResource(-1, res);
			}
			if (res.isPlaced()) {
				if (placeResList.getModel().contains(res)) {
					placeResList.updateResource(res);
				} else {
					placeResList.addResource(-1, res);
				}
				unPlaceResList.removeResource(res);
			} else if (res.isUnPlaced()) {
				placeResList.removeResource(res);
				if (unPlaceResList.getModel().contains(res)) {
					unPlaceResList.updateResource(res);
				} else {
					unPlaceResList.addResource(-1, res);
				}
			}
		}
	}

	// 安装弹出菜单
	@Override
	public void installPopupMenu(PopupMenuAction popupMenuAction) {
		popupMenuAction.installPopupMenuOnComponent(allResList);
		popupMenuAction.installPopupMenuOnComponent(placeResList);
		popupMenuAction.installPopupMenuOnComponent(unPlaceResList);
	}
}
