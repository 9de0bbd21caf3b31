/*
 * Groups three job resource tree panes (unplaced, placed and all) in a GroupPanel, with the first
 * two filtered by placement state. Selection, move and select calls go to whichever of the three
 * is currently showing. Resource update events are passed to all three panes. The add, remove and
 * clear handlers here do nothing.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.GroupPanel;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.JobResourceFilter;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.ganging.view.actions.OptionPopupMenuAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.SelectTypeEnum;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class InputResourceTreeGroupPane extends JobResourcePane {

	private static final long serialVersionUID = 7254631384881087644L;

	protected GroupPanel groupPane;

	protected InputResourceTreePane allResTreePane;

	protected InputResourceTreePane placeResTreePane;

	protected InputResourceTreePane unPlaceResTreePane;

	protected OptionPopupMenuAction popupMenuAction;

	protected boolean skipSelectEvent = false;

	public InputResourceTreeGroupPane(GangingContext gangingContext) {
		super(gangingContext);

		initComponents();

		regListeners();
	}

	protected void initComponents() {
		groupPane = new GroupPanel();
		groupPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		allResTreePane = new InputResourceTreePane(getGangingContext());
		// The placed pane keeps only resources reporting isPlaced, the unplaced pane only those
		// reporting isUnPlaced, and the all pane has no filter.
		placeResTreePane = new InputResourceTreePane(getGangingContext(), new JobResourceFilter() {
			public boolean accept(JobResource res) {
				return res.isPlaced();
			}
		});
		unPlaceResTreePane = new InputResourceTreePane(getGangingContext(), new JobResourceFilter() {
			public boolean accept(JobResource res) {
				return res.isUnPlaced();
			}
		});

		// The groups are added with unplaced first, then placed, then all.
		groupPane.addGroup(R.GANGING_PAGE_UNPLACE, unPlaceResTreePane);
		groupPane.addGroup(R.GANGING_PAGE_PLACE, placeResTreePane);
		groupPane.addGroup(R.GANGING_PAGE_ALL, allResTreePane);

		setLayout(new BorderLayout());
		add(groupPane, BorderLayout.CENTER);
	}

	protected void regListeners() {
		getJobResourceService().addResourceListener(this);
	}

	/**
	 * Reports zero whatever the trees contain.
	 */
	public int getJobResourceSize() {
		return 0;
	}

	public int getSelectedIndex() {
		return this.getActivatedResourceTreePane().getSelectedIndex();
	}

	public JobResource getSelectedJobResource() {
		return getActivatedResourceTreePane().getSelectedJobResource();
	}

	public List<JobResource> getSelectedJobResources() {
		return this.getActivatedResourceTreePane().getSelectedJobResources();
	}

	public void setSelectedJobResources(List<JobResource> jobResources) {
		this.getActivatedResourceTreePane().setSelectedJobResources(jobResources);
	}

	public void clearSelection() {
		this.getActivatedResourceTreePane().clearSelection();
	}

	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		// The active tree is moved with the flag set. A single tree selection notification then
		// follows, with a null event, so listeners see only the final selection.
		skipSelectEvent = true;
		this.getActivatedResourceTreePane().move(moveType);
		skipSelectEvent = false;

		getActivatedResourceTreePane().fireTreeSelectionListener(null);
	}

	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		this.getActivatedResourceTreePane().select(selectType);
	}

	/**
	 * The event spans from the list's first to last selected index, for example 1 to 4 for
	 * selected indices 1, 3 and 4. Nothing is fired when the list has no selection.
	 */
	protected void fireSelectionChanged(JList list) {
		int[] indices = list.getSelectedIndices();
		if (indices.length > 0) {
			ListSelectionEvent e = new ListSelectionEvent(this, indices[0], indices[indices.length - 1], false);

			ListSelectionListener[] listenerList = (ListSelectionListener[]) this.listenerList
					.getListeners(ListSelectionListener.class);
			for (int i = 0; i < listenerList.length; i++) {
				listenerList[i].valueChanged(e);
			}
		}
	}

	/**
	 * The panes are checked in the order all, placed, unplaced. If none is showing, for example
	 * while this pane is hidden, the unplaced pane is returned.
	 */
	public InputResourceTreePane getActivatedResourceTreePane() {
		if (allResTreePane.isShowing())
			return allResTreePane;

		if (placeResTreePane.isShowing())
			return placeResTreePane;

		return unPlaceResTreePane;
	}

	public void resourceAdded(ResourceEvent<JobResource> e) {
	}

	public void resourceCleared(ResourceEvent<JobResource> e) {
	}

	public void resourceRemoved(ResourceEvent<JobResource> e) {
	}

	public void resourceUpdated(ResourceEvent<JobResource> e) {
		// Updates go to every tree, hidden or not, so each one is current when its group is
		// opened.
		fireResourceUpdated(e.getResources());

	}
	
	public void fireResourceUpdated(List<JobResource> resList) {
		allResTreePane.fireResourceUpdated(resList);
		placeResTreePane.fireResourceUpdated(resList);
		unPlaceResTreePane.fireResourceUpdated(resList);
	}

	public void installPopupMenu(PopupMenuAction popupMenuAction) {
		// The popup menu is installed only on the all-resources tree.
		popupMenuAction.installPopupMenuOnComponent(allResTreePane);
	}

}
