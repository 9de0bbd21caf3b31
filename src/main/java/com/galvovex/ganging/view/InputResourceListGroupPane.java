/*
 * Plain-list variant of the group pane: one row per resource, drawn by the job resource cell
 * renderer, with resource-added events ignored.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.elecroc.store.service.event.ResourceEvent;

import javax.swing.BorderFactory;

public class InputResourceListGroupPane extends JobResourceListPane {
	private static final long serialVersionUID = -2986760366580412402L;

	public InputResourceListGroupPane(GangingContext context) {
		super(context);

	}

	@Override
	protected JobResourceList createJobResourceList() {
		return new InputResourceList();
	}

	/**
	 * Added resources are not inserted into this pane's list.
	 */
	@Override
	public void resourceAdded(ResourceEvent<JobResource> e) {

	}

	class InputResourceList extends ResourceList {
		private static final long serialVersionUID = -3821528341300757085L;

		public InputResourceList() {
			setCellRenderer(new JobResourceListCellRenderer(getGangingContext()));
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			// One handler instance serves selection, focus and mouse events, as in the image
			// variant.
			ResourceListEventHandler evtHandler = new ResourceListEventHandler();
			addListSelectionListener(evtHandler);
			addFocusListener(evtHandler);
			addMouseListener(evtHandler);
		}
	}

	

}
