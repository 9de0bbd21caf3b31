/*
 * Deletes the store selected in a StoreResourceView from an icon button. After an OK confirmation
 * and a passing verifyStore check, it hands ProgressWorker a progress message and two tasks. One
 * task deletes the store through the store service; the other removes it from the view and fires
 * STORE_DELETE so listeners can react.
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

public class DeleteStoreAction extends AbstractAction
{
	private static final long serialVersionUID = 5109130556419623381L;
	private StoreResourceView resourceView;

	public DeleteStoreAction(StoreResourceView resourceView)
	{
		this.resourceView = resourceView;
		putValue("Name", "");
		putValue("SmallIcon", ResourceLoader.getImageIcon("/images/common/remove.png"));
		putValue("ShortDescription", ActionItem.STORE_DELETE.toString());
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e)
	{
		Window owner = UIUtil.windowForEvent(e);
		// Declared final so the anonymous Runnables below can capture it; with nothing selected
		// the action does nothing.
		final Store store = resourceView.getSelectedStore();
		if(store == null)
		{
			return;
		}
		
		int result = JOptionPane.showConfirmDialog(owner,
				SystemParam.getInstance().getResourceString("store.delete.confirm"),
				SystemParam.getInstance().getResourceString("store.delete"), JOptionPane.OK_CANCEL_OPTION);
		if (result == JOptionPane.OK_OPTION)
		{
			// judge the store is valid.
			boolean r = AbstractStoreResAction.verifyStore(owner, resourceView, store);
			if(!r)
			{
				return;
			}

			ProgressWorker.execute(owner, resourceView, SystemParam.getInstance().getResourceString("store.deleting"),
					new Runnable()
					{
						@Override
						public void run()
						{
							StoreServiceFactory.getInstance().getStoreService().delete(store);
						}
					}, new Runnable()
					{
						@Override
						public void run()
						{
							// Given to ProgressWorker as the second task, keeping the view change
							// apart from the service call.
							resourceView.removeStore(store);
							StoreServiceFactory.getInstance().fireStateChanged(resourceView, ActionItem.STORE_DELETE, store);
						}
					});
		}
	}

}
