/*
 * Opens a previewer over the context's resource list, starting from the current selection. If the
 * target resource has no image URL, a warning is shown instead. The previewer's refresh reloads
 * resources from the store selected in the resource view at refresh time, so it follows later
 * store changes.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.ResourcePreviewer;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.model.StoreResource;
import com.galvovex.elecroc.store.ui.StoreResourceList;
import com.galvovex.elecroc.store.ui.StoreResourceView;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;

public class PreviewResourceAction extends AbstractStoreResAction {
	private static final long serialVersionUID = 3586675677277726807L;

	private StoreResourceView resourceView = null;

	public PreviewResourceAction(StoreResourceView resourceView) {
		super(ActionItem.PREVIEW);
		this.resourceView = resourceView;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JobResource targetResource = context.getTargetResource();
		if (targetResource == null) {
			// With no target resource the action does nothing.
			return;
		}
		URL imageURL = targetResource.getImageURL();
		
		// A resource without a preview image gets a warning dialog owned by the event's window.
		if (imageURL == null) {
			Window win = UIUtil.windowForEvent(e);
			JOptionPane.showMessageDialog(win, "没有找到预览图!", "警告", JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		if (targetResource != null) {
			List<JobResource> resourceList = context.getResourceContainer().getData();
			List<JobResource> selectedResources = context
					.getResourceContainer().getSelectedResources();
			// The data type comes from the first selected resource, so at least one resource must
			// be selected at this point.
			String dataType = selectedResources.get(0).getDataType();

			ResourcePreviewer previewer = new ResourcePreviewer(
					StoreResourceList.class, dataType) {
						private static final long serialVersionUID = 1124406290109477974L;
						@Override
						public void doRefresh() {
							List<StoreResource> data = null;
							
							// The store is read at each refresh rather than captured when the
							// previewer is created.
							Store store = resourceView.getSelectedStore();
							if (store != null) {
								data = store.getResources(true);
							} else {
								data = Collections.emptyList();
							}
							// An empty or null reload leaves the previewer's current content as it
							// is.
							if (data != null && data.size()>0) {
								// The wait cursor covers loading the data and resetting the
								// status, and the cursor is then put back to the default.
								setCursor(new Cursor(Cursor.WAIT_CURSOR));
								initData(data);
								resetStatus();
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							}
						}
			};
			
			// The previewer gets null/false/null as its context before it receives the list and
			// the selection.
			previewer.setContext(null, false, null);
			previewer.setData(resourceList, selectedResources);
			previewer.toFront();
		}
	}
}
