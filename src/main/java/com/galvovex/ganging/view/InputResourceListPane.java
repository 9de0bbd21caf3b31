/*
 * Shows job resources in a list with a case-insensitive name quick search, and keeps the list in
 * step with the job resource service's events. List selection changes are re-fired to listeners
 * registered on this pane, with the pane as the event source. A left double-click opens the
 * information for the selected resource. During move, skipSelectEvent suppresses forwarding, and a
 * single notification follows once the list has been rearranged.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.quicksearch.ListQuickSearchPopup;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.elecroc.store.service.event.ResourceListener;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * 输入资源视图界面
 * 
 */
public class InputResourceListPane extends JobResourcePane implements Moveable,
		Selectable, ResourceListener<JobResource> {

	private static final long serialVersionUID = 593374264406033038L;

	private JScrollPane resImageSp;

	/**
	 * 输入资源列表
	 */
	private JobResourceList list = null;

	private boolean skipSelectEvent = false;


	public InputResourceListPane(GangingContext gangingContext) {
		super(gangingContext);

		initComponents();

		regListeners();
	}

	private void initComponents() {
		list = new JobResourceList();

		list.setCellRenderer(new JobResourceListCellRenderer(getGangingContext()));
		list.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		// The quick search matches an item when its lower-cased name contains the lower-cased
		// search text, so "cov" matches "Book Cover".
		new ListQuickSearchPopup<JobResource>(){
			@Override
			protected boolean matchListItem(JobResource object, String searchText) {
				
				return object.getName().toLowerCase().contains(searchText.toLowerCase());
			}
		}.install(this.list);

		resImageSp = new JScrollPane();
		resImageSp.setBorder(BorderFactory.createEmptyBorder());
		resImageSp.setViewportView(list);
		
		resImageSp.getViewport().setOpaque(false);
		resImageSp.setOpaque(false);
		

		setLayout(new BorderLayout());
		add(resImageSp, BorderLayout.CENTER);

	}

	private void regListeners() {
		list.addListSelectionListener(new ListSelectionListener() {

			@ImplementsInterface
			public void valueChanged(ListSelectionEvent e) {
				// Only settled changes that were not caused by move are forwarded.
				if (!skipSelectEvent && !e.getValueIsAdjusting()) {
					fireSelectionChanged();
				}
			}
		});

		list.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The check runs on mouse press, so the second press of a left double-click opens
				// the information, owned by the window containing the list.
				if (UIUtil.isDblclickLeftMouseButton(e)) {
					Window owner = UIUtil.windowForEvent(e);
					showSelectedJobResourceInfo(owner);
				}
			}
		});
		getJobResourceService().addResourceListener(this);
	}
	
	
	public void addListSelectionListener(ListSelectionListener selectionListener) {
		this.listenerList.add(ListSelectionListener.class, selectionListener);
	}
	

	public void removeListSelectionListener(ListSelectionListener selectionListener) {
		this.listenerList.remove(ListSelectionListener.class, selectionListener);
	}
	

	/**
	 * The incoming event is rebuilt to span from the first to the last selected index, and nothing
	 * is fired when the selection is empty.
	 */
	protected void fireSelectionChanged() {
		int[] indices = list.getSelectedIndices();
		if (indices.length > 0) {
			ListSelectionEvent e = new ListSelectionEvent(this, indices[0], indices[indices.length - 1], false);

			ListSelectionListener[] listenerList = this.listenerList
					.getListeners(ListSelectionListener.class);
			for (int i = 0; i < listenerList.length; i++) {
				listenerList[i].valueChanged(e);
			}
		}
	}

	public void resourceAdded(ResourceEvent<JobResource> e) {
		int index = e.getIndex();
		for (JobResource res : e.getResources()) {
			// With a non-negative index, the resources go to consecutive positions in batch order;
			// for example, index 2 with A, B, C places them at 2, 3 and 4. A negative index is
			// passed unchanged for every resource.
			list.addResource(index >= 0 ? index++ : index, res);
		}

	}

	public void resourceCleared(ResourceEvent<JobResource> e) {
		list.removeAllResources();
	}

	public void resourceRemoved(ResourceEvent<JobResource> e) {
		for (JobResource res : e.getResources()) {
			list.removeResource(res);
		}
	}

	public void resourceUpdated(ResourceEvent<JobResource> e) {
		for (JobResource res : e.getResources()) {
			list.updateResource(res);
		}
	}

	public int getJobResourceSize() {
		return list.getModel().getSize();
	}

	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}

	public JobResource getSelectedJobResource() {
		// Returns null when nothing is selected.
		Object selectedValue = list.getSelectedValue();
		if (selectedValue != null) {
			return ((JobResource) selectedValue);
		}
		return null;
	}


	public List<JobResource> getSelectedJobResources() {
		return list.getSelectedResourceList();
	}

	public void setSelectedJobResources(List<JobResource> jobResources) {
		list.select(jobResources);
	}



	public void clearSelection() {
		list.clearSelection();
	}

	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		// Notifications are suppressed during the move, and the final selection is then announced
		// once through the list.
		skipSelectEvent = true;
		list.move(moveType);
		skipSelectEvent = false;

		list.fireSelectionChanged();
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		list.select(selectType);
	}

	public void installPopupMenu(PopupMenuAction popupMenuAction) {
		popupMenuAction.installPopupMenuOnComponent(list);
	}

}
