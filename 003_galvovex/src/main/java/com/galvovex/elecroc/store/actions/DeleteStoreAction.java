/*
 * Deletes the store selected in the resource view after a confirmation dialog and the static
 * AbstractStoreResAction.verifyStore check. The work goes to ProgressWorker as two Runnables. The
 * first calls the store service's delete. The second removes the store from the view and fires a
 * STORE_DELETE state change with the view as source.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.service.StoreServiceFactory;
import com.galvovex.elecroc.store.ui.StoreResourceView;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * <p>Title: DeleteStoreAction</p>
 */
public class DeleteStoreAction extends AbstractAction {

  private static final long serialVersionUID = 5109130556419623381L;
  //引用存储类视图
  private StoreResourceView resourceView;

  public DeleteStoreAction(StoreResourceView resourceView) {
    this.resourceView = resourceView;
    putValue(AbstractAction.NAME, "");
    putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
    putValue(AbstractAction.SHORT_DESCRIPTION, ActionItem.STORE_DELETE.toString());
  }

  @Override
  @ImplementsInterface
  public void actionPerformed(ActionEvent e) {
    // 获取事件源窗口
    Window owner = UIUtil.windowForEvent(e);
    // 获取选择的存储类
    final Store store = resourceView.getSelectedStore();
    // With no store selected, the action does nothing and shows no dialog.
    if (store == null) {
      return;
    }
    int result = JOptionPane.showConfirmDialog(owner,
            SystemParam.getInstance().getResourceString("store.delete.confirm"),
            SystemParam.getInstance().getResourceString("store.delete"), JOptionPane.OK_CANCEL_OPTION);
    if (result == JOptionPane.OK_OPTION) {
      // Uses the static form of verifyStore, because this action is a plain AbstractAction without
      // the shared resource context.
      boolean verified = AbstractStoreResAction.verifyStore(owner, resourceView, store);
      if (!verified) {
        return;
      }
      // 显示进度条
      ProgressWorker.execute(owner, resourceView,
              SystemParam.getInstance().getResourceString("store.deleting"), new Runnable() {
                @Override
                public void run() {
                  StoreServiceFactory.getInstance().getStoreService().delete(store);
                }
              }, new Runnable() {
                @Override
                public void run() {
                  resourceView.removeStore(store);
                  StoreServiceFactory.getInstance().fireStateChanged(resourceView,
                          ActionItem.STORE_DELETE, store);
                }
              });
    }
  }
}
