/*
 * Creates a new store from an icon button. It opens a StoreEditDialog, saves the entered store
 * through the store service, adds the saved store to the view and fires STORE_CREATE to listeners.
 * The action also serves as the dialog's NameFilter, so accept decides which names the dialog
 * allows.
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
 * 创建校样库的Action
 *
 */
public class CreateStoreAction extends AbstractAction implements NameFilter
{
	private static final long serialVersionUID = 3790487319388480896L;
	private StoreResourceView resourceView;

	public CreateStoreAction(StoreResourceView resourceView)
	{
		this.resourceView = resourceView;
		// An empty name keeps the button icon-only; the localized STORE_CREATE name appears only
		// as the tooltip.
		putValue("Name", "");
		putValue("SmallIcon", ResourceLoader.getImageIcon("/images/common/add.png"));
		putValue("ShortDescription", ActionItem.STORE_CREATE.toString());
		putValue("ActionCommandKey", "");
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e)
	{
		Window owner = UIUtil.windowForEvent(e);
		StoreEditDialog dialog;
		// Any owner that is not a Dialog is cast to Frame to pick the matching dialog constructor.
		if (owner instanceof Dialog)
		{
			dialog = new StoreEditDialog((Dialog) owner, this, SystemParam.getInstance().getResourceString("store.create.tooltip"));
		}
		else
		{
			dialog = new StoreEditDialog((Frame) owner, this, SystemParam.getInstance().getResourceString("store.create.tooltip"));
		}

		dialog.showMe();

		if (dialog.isOkPressed())
		{
			Store store = dialog.getStore();

			// The store returned by add, not the dialog's instance, is what the view and the
			// listeners receive.
			store = StoreServiceFactory.getInstance().getStoreService().add(store);

			resourceView.addStore(store);
			StoreServiceFactory.getInstance().fireStateChanged(resourceView, ActionItem.STORE_CREATE, store);
		}
	}

	@Override
	public boolean accept(String name)
	{
		// A name is accepted only if no store in the current job already has it; for example, a
		// second store with an existing store's name is rejected.
		Store store = StoreServiceFactory.getInstance().getStoreService()
				.findByName(SystemParam.getInstance().getCurrentJobID(), name, false);
		if (store == null)
		{
			return true;
		}

		return false;
	}

}
