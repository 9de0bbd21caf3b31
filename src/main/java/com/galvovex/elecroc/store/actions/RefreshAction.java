/*
 * Toolbar action that refreshes the StoreView containing the resource view by calling
 * refresh(true). When the view is not inside a StoreView, the click has no effect.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.store.ui.StoreResourceView;
import com.galvovex.elecroc.store.ui.StoreView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * <p>Title: RefreshAction</p>
 * <p>Description: 刷新存储类资源</p>
 */
public class RefreshAction extends AbstractAction {
  private static final long serialVersionUID = -5398896784909031313L;

  private StoreResourceView resourceView;

  /**
   * 构造函数
   */
  public RefreshAction(StoreResourceView resourceView) {
    super("", ResourceLoader.getImageIcon("/images/common/icon_refresh.png"));
    this.putValue(AbstractAction.SHORT_DESCRIPTION, ActionItem.REFRESH.toString());
    this.resourceView = resourceView;
  }

  /**
   * 刷新存储类资源
   */
  public void actionPerformed(ActionEvent e) {
    // getAncestorOfClass walks up the parent chain from resourceView and returns null when no
    // StoreView encloses it.
    StoreView storeView = (StoreView) SwingUtilities.getAncestorOfClass(StoreView.class,
            resourceView);
    if (storeView != null) {
      storeView.refresh(true);
    }
  }
}
