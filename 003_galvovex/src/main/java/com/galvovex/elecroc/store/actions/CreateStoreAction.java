/*
 * Toolbar action that opens a store edit dialog and, when the user confirms, adds the entered
 * store through the store service. The added store is then appended to the resource view and
 * broadcast as a STORE_CREATE state change. The action passes itself to the dialog as its name
 * filter, so the dialog can consult accept() for candidate names. accept() approves a name only
 * when the service finds no store with that name in the current job.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.NameFilter;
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
 * <p>Title: CreateStoreAction</p>
 */
public class CreateStoreAction extends AbstractAction implements NameFilter {

  private static final long serialVersionUID = 3790487319388480896L;

  //引用存储类视图
  private StoreResourceView resourceView;

  public CreateStoreAction(StoreResourceView resourceView) {
    this.resourceView = resourceView;
    // The name is left empty so a toolbar button shows only the icon, and the ActionItem text
    // serves as the tooltip.
    putValue(AbstractAction.NAME, "");
    putValue(AbstractAction.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
    putValue(AbstractAction.SHORT_DESCRIPTION, ActionItem.STORE_CREATE.toString());
    putValue(AbstractAction.ACTION_COMMAND_KEY, "");
  }

  @Override
  @ImplementsInterface
  public void actionPerformed(ActionEvent e) {
    // 获取事件源窗口
    Window owner = UIUtil.windowForEvent(e);
    // 创建存储类编辑诊断框
    StoreEditDialog dialog;
    // The event's owner window decides which StoreEditDialog constructor is used, and any owner
    // that is not a Dialog is cast to Frame.
    if (owner instanceof Dialog) {
      dialog = new StoreEditDialog((Dialog) owner, this, SystemParam.getInstance()
              .getResourceString("store.create.tooltip"));
    } else {
      dialog = new StoreEditDialog((Frame) owner, this, SystemParam.getInstance()
              .getResourceString("store.create.tooltip"));
    }
    dialog.showMe();
    if (dialog.isOkPressed()) {
      Store store = dialog.getStore();
      // The store returned by add() replaces the one the dialog built, so the view and the
      // listeners receive the service's returned object.
      store = StoreServiceFactory.getInstance().getStoreService().add(store);
      // 刷新视图
      resourceView.addStore(store);
      // Listeners are notified only after the view has been updated, and the view itself is passed
      // as the event source.
      StoreServiceFactory.getInstance().fireStateChanged(resourceView, ActionItem.STORE_CREATE, store);
    }
  }

  @Override
  public boolean accept(String name) {
    // 仅接受当前作业中尚未使用的存储类名称
    Store store = StoreServiceFactory.getInstance().getStoreService()
            .findByName(SystemParam.getInstance().getCurrentJobID(), name, false);
    // A name that already exists in the current job is rejected, so a duplicate name gives false.
    if (store == null) {
      return true;
    }
    return false;
  }
}
