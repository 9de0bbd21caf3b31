/*
 * Edits the store selected in the resource view. After the static verifyStore check, it opens
 * StoreEditDialog prefilled through setStore and saves the result with the store service's update
 * when OK is pressed. Unlike the create action, it gives the dialog no name filter or title. It
 * also neither refreshes the view nor fires a state change.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.service.StoreServiceFactory;
import com.galvovex.elecroc.store.ui.StoreEditDialog;
import com.galvovex.elecroc.store.ui.StoreResourceView;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>Title: EditStoreAction</p>
 */
public class EditStoreAction extends AbstractAction {

  private static final long serialVersionUID = 4730445443818108447L;
  // 引用存储类视图
  private StoreResourceView resourceView;

  public EditStoreAction(StoreResourceView resourceView) {
    this.resourceView = resourceView;
    putValue(AbstractAction.NAME, "");
    putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
    putValue(AbstractAction.SHORT_DESCRIPTION, ActionItem.STORE_EDIT.toString());
  }

  @Override
  @ImplementsInterface
  public void actionPerformed(ActionEvent e) {
    // 获取事件源窗口
    Window owner = UIUtil.windowForEvent(e);
    // 获取选择的存储类
    Store store = resourceView.getSelectedStore();
    // With no selection, the action returns before verification or any dialog.
    if (store == null) {
      return;
    }
    boolean verified = AbstractStoreResAction.verifyStore(owner, resourceView, store);
    if (!verified) {
      return;
    }
    // 创建存储类编辑诊断框
    StoreEditDialog dialog;
    // A non-Dialog owner is cast to Frame, as in the create action; the two nulls take the place
    // of the name filter and title.
    if (owner instanceof Dialog) {
      dialog = new StoreEditDialog((Dialog) owner, null, null);
    } else {
      dialog = new StoreEditDialog((Frame) owner, null, null);
    }

    dialog.setStore(store, true);
    dialog.showMe();
    if (dialog.isOkPressed()) {
      // The store read back from the dialog replaces the selected one before being passed to
      // update().
      store = dialog.getStore();
      StoreServiceFactory.getInstance().getStoreService().update(store);
    }
  }
}
