/*
 * Deletes the resources selected in the store's resource container, once the user confirms and the
 * inherited verifyStore check passes. The shared context from AbstractStoreResAction supplies the
 * job ID, store ID, container and view. updateState enables the action only when the context holds
 * a container, a target resource and a view, the selection is not empty, and checkStoreResource
 * returns true for the job and store.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.store.service.StoreServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * 删除存储类资源Action
 */
public class DeleteResourceAction extends AbstractStoreResAction {

  private static final long serialVersionUID = -5395280774676562526L;

  public DeleteResourceAction() {
    super(ActionItem.DELETE);
  }

  /**
   * Lets subclasses reuse this delete flow and its enabling rules under a different action type.
   */
  protected DeleteResourceAction(ActionItem actionType) {
    super(actionType);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // 显示确认对话框
    Window win = UIUtil.windowForEvent(e);
    SystemParam param = SystemParam.getInstance();
    int result = JOptionPane.showConfirmDialog(win, param.getResourceString("page.msg1"),
            param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);

    if (result == JOptionPane.OK_OPTION) {
      // Verification runs only after the user has confirmed, and a failed check returns before the
      // busy cursor is set.
      boolean verified = verifyStore(win);
      if (!verified) {
        return;
      }

      // 显示忙状态指针
      UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
      // 执行删除操作
      List<JobResource> data = context.getResourceContainer().getSelectedResources();
      // The view is reloaded only when the service reports success, while the cursor is reset
      // whether deletion succeeded or not.
      if (StoreServiceFactory.getInstance().getStoreResourceService()
              .delete(context.getJobID(), context.getStoreID(), data)) {
        // 刷新视图
        context.getResourceView().setData();
      }
      // 显示缺省状态指针
      UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
    }
  }

  @Override
  public void updateState() {
    if (context == null || context.getResourceContainer() == null
            || context.getTargetResource() == null || context.getResourceView() == null) {
      setEnabled(false);
    } else {
      // An empty selection disables the action without querying the store service.
      if (context.getResourceContainer().getSelectedResources().isEmpty()) {
        setEnabled(false);
      } else {
        boolean enabled = StoreServiceFactory.getInstance().getStoreService()
                .checkStoreResource(context.getJobID(), context.getStoreID());
        setEnabled(enabled);
      }
    }
  }
}
