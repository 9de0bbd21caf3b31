/*
 * Opens a ResourcePreviewer over the resource container's full data with the current selection. It
 * first checks that the context's target resource has a preview image URL. The previewer's
 * doRefresh reloads from the store currently selected in the resource view, not from the context.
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
 * 预览存储类资源Action
 */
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
    URL imageURL = targetResource.getImageURL();
    // Without an image URL, a warning is shown and no previewer is created.
    if (imageURL == null) {
      Window win = UIUtil.windowForEvent(e);
      JOptionPane.showMessageDialog(win, "没有找到预览图!", "警告", JOptionPane.WARNING_MESSAGE);
      return;
    }

    List<JobResource> resourceList = context.getResourceContainer().getData();
    List<JobResource> selectedResources = context.getResourceContainer().getSelectedResources();
    // The data type comes from the first selected resource, so the selection must hold at least
    // one resource at this point.
    String dataType = selectedResources.get(0).getDataType();
    ResourcePreviewer previewer = new ResourcePreviewer(StoreResourceList.class, dataType) {
      private static final long serialVersionUID = 1124406290109477974L;

      @Override
      public void doRefresh() {
        List<StoreResource> data = null;
        // With no store selected, the data falls back to an empty list, and the size check below
        // then leaves the previewer's current data untouched.
        Store store = resourceView.getSelectedStore();
        if(store != null){
          data = store.getResources(true);
        }else{
          data = Collections.emptyList();
        }
        
        // The wait cursor surrounds only initData and resetStatus, and it is reset afterwards.
        if (data != null && data.size() > 0) {
          // 显示忙状态指针
          setCursor(new Cursor(Cursor.WAIT_CURSOR));
          // 初始化界面数据
          initData(data);
          resetStatus();
          setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }
    };
    previewer.setContext(null, false, null);
    // The previewer receives the whole list, together with the selection that determines the
    // starting point.
    previewer.setData(resourceList, selectedResources);
    previewer.toFront();
  }
}
