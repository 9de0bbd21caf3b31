/*
 * Toggle action that locks or unlocks the store selected in the resource view. The status field
 * decides both the prompt and the service call: 1 shows the lock prompt and calls lock, and any
 * other value shows the unlock prompt and calls unlock. setStatus updates the icon and tooltip
 * together with the field, so the button shows what the next click will do. Nothing here reads the
 * lock state from the store; setStatus(boolean) lets other code align the field with a store's
 * locked state.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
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
 * <p>Title: LockStoreAction</p>
 */
public class LockStoreAction extends AbstractAction {

  private static final long serialVersionUID = -3471192955631940744L;

  // 引用存储类视图
  private StoreResourceView resourceView;

  // 标识存储类锁定状态，1表示未锁定，0表示锁定
  private int status = 1;

  public LockStoreAction(StoreResourceView resourceView) {
    this.resourceView = resourceView;
    putValue(AbstractAction.NAME, "");
    putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/locked.png"));
    putValue(AbstractAction.SHORT_DESCRIPTION, ActionItem.STORE_LOCK.toString());
  }

  @Override
  @ImplementsInterface
  public void actionPerformed(ActionEvent e) {
    // 获取事件源窗口
    Window owner = UIUtil.windowForEvent(e);
    // 获取选择的存储类
    Store store = resourceView.getSelectedStore();
    // With no selection, the action returns without a prompt or a state change.
    if (store == null) {
      return;
    }

    int result = -1;
    if (status == 1) {
      result = JOptionPane.showConfirmDialog(owner,
              SystemParam.getInstance().getResourceString("store.lock.confirm"),
              SystemParam.getInstance().getResourceString("store.lock"), JOptionPane.OK_CANCEL_OPTION);
    } else {
      result = JOptionPane.showConfirmDialog(owner,
              SystemParam.getInstance().getResourceString("store.unlock.confirm"),
              SystemParam.getInstance().getResourceString("store.unlock"), JOptionPane.OK_CANCEL_OPTION);
    }

    if (result == JOptionPane.OK_OPTION) {
      // The field, icon and tooltip are switched to the opposite state before the matching service
      // call is made.
      if (status == 1) {
        setStatus(0);
        StoreServiceFactory.getInstance().getStoreService().lock(store);
      } else {
        setStatus(1);
        StoreServiceFactory.getInstance().getStoreService().unlock(store);
      }
    }
  }

  /**
   * 返回存储类锁定状态，1表示未锁定，0表示锁定
   */
  public int getStatus() {
    return status;
  }

  /**
   * 设置锁定状态，true表示锁定，false表示解锁
   */
  public void setStatus(boolean storeLocked) {
    // Maps true to 0 and false to 1 and then delegates, so both setters update the icon the same
    // way.
    if (storeLocked) {
      setStatus(0);
    } else {
      setStatus(1);
    }
  }

  /**
   * 设置状态值，1表示未锁定，0表示锁定
   */
  public void setStatus(int status) {
    // Only 1 counts as unlocked. For example, setStatus(2) shows the unlock icon and stores 2, and
    // the next click then takes the unlock branch.
    if (status == 1) {
      // 更新按钮图标
      putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/locked.png"));
      putValue(AbstractAction.SHORT_DESCRIPTION, ActionItem.STORE_LOCK.toString());
    } else {
      // 更新按钮图标
      putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/unlocked.png"));
      putValue(AbstractAction.SHORT_DESCRIPTION, ActionItem.STORE_UNLOCK.toString());
    }
    // 更新状态
    this.status = status;
  }
}
