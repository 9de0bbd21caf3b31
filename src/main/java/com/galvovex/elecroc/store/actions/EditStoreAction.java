/*
 * Edits the store selected in a StoreResourceView. It returns early when no store is selected or
 * verifyStore rejects it. Otherwise it opens a StoreEditDialog loaded with the store and, if the
 * user presses OK, saves the edited store through the store service. Unlike creation and deletion,
 * no state-change event is fired.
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
 * 编辑校样库的Action
 *
 */
public class EditStoreAction extends AbstractAction
{
	private static final long serialVersionUID = 4730445443818108447L;
	private StoreResourceView resourceView;

	public EditStoreAction(StoreResourceView resourceView)
	{
		this.resourceView = resourceView;
		putValue("Name", "");
		putValue("SmallIcon", ResourceLoader.getImageIcon("/images/common/edit.png"));
		putValue("ShortDescription", ActionItem.STORE_EDIT.toString());
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e)
	{
		Window owner = UIUtil.windowForEvent(e);
		Store store = resourceView.getSelectedStore();
		if(store == null)
		{
			return;
		}
		
		// judge the store is valid.
		boolean r = AbstractStoreResAction.verifyStore(owner, resourceView, store);
		if(!r)
		{
			return;
		}

		StoreEditDialog dialog;
		if (owner instanceof Dialog)
		{
			// No name filter and no title are passed here, unlike creation.
			dialog = new StoreEditDialog((Dialog) owner, null, null);
		}
		else
		{
			dialog = new StoreEditDialog((Frame) owner, null, null);
		}

		dialog.setStore(store, true);
		dialog.showMe();

		// Cancel discards the dialog's changes; update is called only after OK.
		if (dialog.isOkPressed())
		{
			store = dialog.getStore();
			StoreServiceFactory.getInstance().getStoreService().update(store);
		}
	}

}
