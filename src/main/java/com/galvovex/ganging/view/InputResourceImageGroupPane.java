/*
 * Image-grid variant of the group pane. Its factory method supplies a list that draws preview
 * images in a wrapping grid, and the variant does not insert resources on added events.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.elecroc.store.service.event.ResourceEvent;
import com.galvovex.ganging.view.model.PreviewImageSize;

import javax.swing.BorderFactory;
import javax.swing.JList;

public class InputResourceImageGroupPane extends JobResourceListPane {
	private static final long serialVersionUID = -7575560462430963834L;

	public InputResourceImageGroupPane(GangingContext context) {
		super(context);
	}

	@Override
	protected JobResourceList createJobResourceList() {
		return new InputResourceImageList();
	}

	/**
	 * Added resources are not inserted into this pane's list.
	 */
	@Override
	public void resourceAdded(ResourceEvent<JobResource> e) {
	}

	class InputResourceImageList extends ResourceList {
		private static final long serialVersionUID = -7656660619838666972L;

		public InputResourceImageList() {
			setCellRenderer(new ResourcePreviewCellRenderer(getGangingContext()));
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			setLayoutOrientation(JList.HORIZONTAL_WRAP);
			// A row count of -1 with horizontal wrap fits as many cells per row as the width
			// allows. The width is the preview size plus 15 pixels, read once at creation.
			setVisibleRowCount(-1);
			PreviewImageSize imageSize = PreviewImageSize.getCurrentSize(getGangingContext());
			setFixedCellWidth(imageSize.getWidth() + 15);
			
			// One handler instance serves selection, focus and mouse events for the list.
			ResourceListEventHandler evtHandler = new ResourceListEventHandler();
			addListSelectionListener(evtHandler);
			addFocusListener(evtHandler);
			addMouseListener(evtHandler);
		}
	}
}
