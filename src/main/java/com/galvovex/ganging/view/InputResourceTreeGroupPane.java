/*
 * Holds three resource trees in a switchable group panel: one unfiltered, one filtered to placed
 * resources and one filtered to unplaced resources. Selection queries and commands go to whichever
 * tree is on screen. Resource update events received here are forwarded to all three trees, so
 * every tree rebuilds its own contents from the same list. Added, removed and cleared events do
 * nothing in this class.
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

	/**
	 * Switches between the three trees; the tree it currently shows decides which tree receives
	 * every selection call.
	 */
	protected GroupPanel groupPane;
	
	protected InputResourceTreePane allResTreePane;
	protected InputResourceTreePane placeResTreePane;
	protected InputResourceTreePane unPlaceResTreePane;
	
	protected OptionPopupMenuAction popupMenuAction;
	/**
	 * Is true only while the active tree's move call is running in move.
	 */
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
		// Uses an inline filter, so this tree keeps only resources whose isPlaced is true. The
		// all-resources tree above uses the one-argument constructor, which passes a null filter.
		placeResTreePane = new InputResourceTreePane(getGangingContext()
				,new JobResourceFilter() {
					public boolean accept(JobResource res) {
						return res.isPlaced();
					}
				});
		unPlaceResTreePane = new InputResourceTreePane(getGangingContext()
				,new JobResourceFilter() {
					public boolean accept(JobResource res) {
						return res.isUnPlaced();
					}
				});

		
		// The groups are added in the order unplaced, placed, all. getActivatedResourceTreePane
		// checks them in the reverse order.
		groupPane.addGroup(R.GANGING_PAGE_UNPLACE,unPlaceResTreePane);
		groupPane.addGroup(R.GANGING_PAGE_PLACE,placeResTreePane);
		groupPane.addGroup(R.GANGING_PAGE_ALL,allResTreePane);
		
		setLayout(new BorderLayout());
		add(groupPane,BorderLayout.CENTER);
	}
	

	protected void regListeners() {
		
		// Registers this pane as a resource listener; of the four callbacks, only resourceUpdated
		// does any work here.
		getJobResourceService().addResourceListener(this);

	}
	
	@Override
	public int getJobResourceSize() {
		return 0;
	}

	@Override
	public int getSelectedIndex() {
		return getActivatedResourceTreePane().getSelectedIndex();
	}

	@Override
	public JobResource getSelectedJobResource() {
		return getActivatedResourceTreePane().getSelectedJobResource();
	}

	@Override
	public List<JobResource> getSelectedJobResources() {
		return getActivatedResourceTreePane().getSelectedJobResources();
	}

	@Override
	public void setSelectedJobResources(List<JobResource> jobResources) {
		getActivatedResourceTreePane().setSelectedJobResources(jobResources);
	}

	@Override
	public void clearSelection() {
		getActivatedResourceTreePane().clearSelection();
	}

	@ImplementsInterface
	@Override
	public void move(MoveTypeEnum moveType) {
		// The flag is set for the length of the move. Afterwards, listeners on the active tree are
		// notified once with a null event, so any TreeSelectionListener registered there must
		// accept null.
		skipSelectEvent = true;
		getActivatedResourceTreePane().move(moveType);
		skipSelectEvent = false;
		getActivatedResourceTreePane().fireTreeSelectionListener(null);
	}
	
	@ImplementsInterface
	@Override
	public void select(SelectTypeEnum selectType) {
		getActivatedResourceTreePane().select(selectType);
	}

	protected void fireSelectionChanged(JList list) {
		// Builds one event that spans the first to the last selected index. For indices [2, 5, 7]
		// the range is 2 to 7. An empty selection notifies no one.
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
	
	
	
	public InputResourceTreePane getActivatedResourceTreePane() {
		// isShowing is true only when the tree and all of its ancestors are visible and displayed.
		// If neither the all tree nor the placed tree is showing, the unplaced tree is returned
		// even when it is hidden too.
		if(allResTreePane.isShowing())
			return allResTreePane;
		else if(placeResTreePane.isShowing())
			return placeResTreePane;
		else
			return unPlaceResTreePane;		
	}
	

	@Override
	public void resourceAdded(ResourceEvent<JobResource> e) {

	}

	@Override
	public void resourceCleared(ResourceEvent<JobResource> e) {

	}

	@Override
	public void resourceRemoved(ResourceEvent<JobResource> e) {

	}
	
	public void resourceUpdated(ResourceEvent<JobResource> e) {
		fireResourceUpdated(e.getResources());
	}
	
	/**
	 * The same list goes to each tree, and each tree's own filter decides whether a resource
	 * stays, is added or is dropped there.
	 */
	public void fireResourceUpdated(List<JobResource> resList) {
		allResTreePane.fireResourceUpdated(resList);
		placeResTreePane.fireResourceUpdated(resList);
		unPlaceResTreePane.fireResourceUpdated(resList);
	}

	@Override
	public void installPopupMenu(PopupMenuAction popupMenuAction) {	
		// Only the all-resources tree gets this popup; the placed and unplaced trees keep only
		// their built-in expand/collapse menus.
		popupMenuAction.installPopupMenuOnComponent(allResTreePane);
	}
	

}
