/*
 * Reloads the context's resource view through setData. updateState enables the action whenever the
 * context has both a container and a view, without needing a target resource as the delete and
 * empty actions do.
 */
package com.galvovex.elecroc.store.actions;

import java.awt.event.ActionEvent;

/**
 * 刷新存储类资源Action
 */
public class RefreshResourceAction extends AbstractStoreResAction {

  private static final long serialVersionUID = -2982921473099021303L;

  public RefreshResourceAction() {
    super(ActionItem.REFRESH);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Relies on updateState having enabled the action only when the context and its view are
    // present.
    context.getResourceView().setData();

  }

  @Override
  public void updateState() {
    if (context == null || context.getResourceContainer() == null
            || context.getResourceView() == null) {
      setEnabled(false);
    } else {
      setEnabled(true);
    }
  }

}
