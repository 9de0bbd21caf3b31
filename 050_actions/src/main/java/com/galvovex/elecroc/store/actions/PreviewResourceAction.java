/*
 * Swing action that previews the context's target resource, or shows a warning dialog when that
 * resource has no image URL. Otherwise it builds a previewer keyed to the first selected
 * resource's data type, gives it the container's full and selected lists, and brings it to the
 * front. The previewer's refresh reloads resources from the store selected in the given view.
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

/**
 * 预览信息资源
 */
public class PreviewResourceAction extends AbstractStoreResAction {

	private static final long serialVersionUID = 3586675677277726807L;
	/**
	 * Read on every refresh, so the previewer follows whichever store is selected at that moment,
	 * not when the action ran.
	 */
	private StoreResourceView resourceView = null;

	public PreviewResourceAction(StoreResourceView resourceView){
		super(ActionItem.PREVIEW);
		this.resourceView = resourceView;
	}
	
	public void actionPerformed(ActionEvent e) {
		JobResource targetResource = context.getTargetResource();
		URL imageURL = targetResource.getImageURL();
		if(imageURL==null){
			Window win = UIUtil.windowForEvent(e);
			JOptionPane.showMessageDialog(win, "没有找到预览图!", "警告", 
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		List<JobResource> resourceList = context.getResourceContainer().getData();
		List<JobResource> selectedResources = context.getResourceContainer().getSelectedResources();
		// Requires at least one selected resource; only the first one sets the data type.
		String dataType = selectedResources.get(0).getDataType();
		ResourcePreviewer previewer = new ResourcePreviewer(StoreResourceList.class, dataType){
			private static final long serialVersionUID = 1124406290109477974L;
			public void doRefresh() {
				List<StoreResource> data = null;
				Store store = resourceView.getSelectedStore();
				if(store!=null){
					data =(List) store.getResources(true);
				}else{
					data = Collections.emptyList();
				}
				// A missing store or an empty list leaves the previewer's current data unchanged.
				if(data!=null && data.size()>0){
					this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					this.initData(data);
					resetStatus();
					this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		};
		previewer.setContext(null, false, null);
		
		previewer.setData(resourceList, selectedResources);
		previewer.toFront();
	}

}
