/*
 * Backs a refresh button that finds the `StoreView` containing the resource view and asks it to
 * refresh with `true`.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.store.ui.StoreResourceView;
import com.galvovex.elecroc.store.ui.StoreView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

public class RefreshAction extends AbstractAction {
	private static final long serialVersionUID = -5398896784909031313L;
	private StoreResourceView resourceView;
	
	public RefreshAction(StoreResourceView resourceView) {
		super("", ResourceLoader.getImageIcon("/images/common/icon_refresh.png"));
		this.putValue(Action.SHORT_DESCRIPTION, ActionItem.REFRESH.toString());
		this.resourceView = resourceView;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Walks up the Swing parent chain from the resource view; if the view is not inside a
		// `StoreView`, the click does nothing.
		StoreView storeView = (StoreView) SwingUtilities.getAncestorOfClass(StoreView.class, resourceView);
		if (storeView != null)
			storeView.refresh(true);
	}
}
