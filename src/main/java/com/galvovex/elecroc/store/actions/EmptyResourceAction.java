/*
 * Empties every resource of the context's store after a confirmation dialog and the inherited
 * verifyStore check. The view is reloaded only when the service reports success. Unlike the delete
 * action, it ignores the selection. updateState enables it when the container holds any data,
 * rather than any selection, and checkStoreResource returns true.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.store.service.StoreServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * 清空存储类资源Action
 */
public class EmptyResourceAction extends AbstractStoreResAction {

  private static final long serialVersionUID = -8161837358426751025L;

  public EmptyResourceAction() {
    super(ActionItem.EMPTY);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // 显示确认对话框
    Window win = UIUtil.windowForEvent(e);
    SystemParam param = SystemParam.getInstance();
    int result = JOptionPane.showConfirmDialog(win, param.getResourceString("jt.JTGraph.emptyMsg2"),
            param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
    if (result == JOptionPane.OK_OPTION) {
      // A failed check stops here, before the busy cursor is shown.
      boolean verified = verifyStore(win);
      if (!verified) {
        return;
      }

      // 显示忙状态指针
      UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);
      // 清空存储类资源
      if (StoreServiceFactory.getInstance().getStoreResourceService()
              .empty(context.getJobID(), context.getStoreID())) {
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
      // An empty container disables the action without querying the store service.
      if (context.getResourceContainer().getData().isEmpty()) {
        setEnabled(false);
      } else {
        boolean enabled = StoreServiceFactory.getInstance().getStoreService()
                .checkStoreResource(context.getJobID(), context.getStoreID());
        setEnabled(enabled);
      }
    }
  }
}
