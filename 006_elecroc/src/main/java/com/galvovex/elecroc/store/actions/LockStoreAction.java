/*
 * Backs a toolbar button that locks or unlocks the store currently selected in the resource view,
 * after an OK/Cancel confirmation. The `status` field records which operation the button offers
 * next, and `setStatus` keeps the icon and tooltip in step with it. `actionPerformed` reads
 * `status` to pick the dialog text and the service call, then flips it. Callers can set the
 * starting state from a store's lock flag through `setStatus(boolean)`.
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
import javax.swing.Action;
import javax.swing.JOptionPane;

public class LockStoreAction extends AbstractAction {
	private static final long serialVersionUID = -3471192955631940744L;
	private StoreResourceView resourceView;
	/**
	 * Only the value 1 counts as unlocked; any other value is handled as locked by both
	 * `actionPerformed` and `setStatus`.
	 */
	private int status = 1; //1 unlocked,  0 locked

	public LockStoreAction(StoreResourceView resourceView) {
		this.resourceView = resourceView;
		
	    this.putValue(Action.NAME, "");
	    this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/locked.png"));
	    
	    this.putValue(Action.SHORT_DESCRIPTION, ActionItem.STORE_LOCK.toString());
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		Store store = resourceView.getSelectedStore();
		
		// With no store selected the click does nothing and no dialog appears.
		if (store == null)
			return;
		
		int result = -1;
		
		if (status == 1) {
			result = JOptionPane.showConfirmDialog(owner, 
					SystemParam.getInstance().getResourceString("store.lock.confirm"), 
					SystemParam.getInstance().getResourceString("store.lock"), 
					JOptionPane.OK_CANCEL_OPTION);
		} else {
			result = JOptionPane.showConfirmDialog(owner, 
					SystemParam.getInstance().getResourceString("store.unlock.confirm"), 
					SystemParam.getInstance().getResourceString("store.unlock"), 
					JOptionPane.OK_CANCEL_OPTION);
		}
		
		// OK_OPTION and YES_OPTION are both 0, so OK proceeds here, while Cancel or closing the
		// dialog leaves the status and the store untouched.
		if (result == JOptionPane.YES_OPTION) {
			// The status is flipped before the service call, so the button then offers the reverse
			// operation.
			if (status == 1) {
				this.setStatus(0);
				StoreServiceFactory.getInstance().getStoreService().lock(store);
			} else {
				this.setStatus(1);
				StoreServiceFactory.getInstance().getStoreService().unlock(store);
			}
		}
	}


	public int getStatus() {
		return status;
	}
	
	/**
	 * Maps a lock flag to the int status: true gives 0 and false gives 1.
	 */
	public void setStatus(boolean storeLocked) {
		if (storeLocked)
			setStatus(0);
		else
			setStatus(1);
	}
	
	/**
	 * The icon shows the operation on offer rather than the current state: an unlocked store (1)
	 * gets the locked icon and the lock tooltip.
	 */
	public void setStatus(int status) {
		if (status == 1) { //unlocked
			this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/locked.png"));
			this.putValue(Action.SHORT_DESCRIPTION, ActionItem.STORE_LOCK.toString());
		} else {
			this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/common/unlocked.png"));
			this.putValue(Action.SHORT_DESCRIPTION, ActionItem.STORE_UNLOCK.toString());
		}
		this.status = status;
	}
}
