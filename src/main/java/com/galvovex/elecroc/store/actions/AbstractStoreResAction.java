/*
 * Base class for actions that work on a store's resources through a shared Context, which callers
 * supply with setContext before updateState or actionPerformed run. The ActionItem's display name
 * becomes the Swing action name. Both verifyStore variants ask the store service whether the store
 * is still usable. When it isn't, they warn the user and refresh the enclosing StoreView so the
 * stale store leaves the screen.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.store.model.Store;
import com.galvovex.elecroc.store.service.StoreServiceFactory;
import com.galvovex.elecroc.store.ui.StoreResourceView;
import com.galvovex.elecroc.store.ui.StoreView;

import java.awt.Window;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 这是一个抽象校样库资源Action Adapter。增加了校样库的校验功能。
 */
public abstract class AbstractStoreResAction extends AbstractAction
{
	private static final long serialVersionUID = -1141906460354394399L;
	protected Context context;
	protected ActionItem actionType;

	public AbstractStoreResAction(ActionItem actionType)
	{
		super(actionType.toString());
		this.actionType = actionType;
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	public ActionItem getActionType()
	{
		return actionType;
	}

	/**
	 * Default rule: the action is enabled only when there is a context, a container, a target
	 * resource and at least one selected resource; subclasses override this to add a store check.
	 */
	public void updateState()
	{
		if (context == null || context.getResourceContainer() == null || context.getTargetResource() == null
				|| context.getResourceContainer().getSelectedResources().isEmpty())
		{
			setEnabled(false);
		}
		else
		{
			setEnabled(true);
		}
	}

	/**
	 * Instance variant for subclasses; it expects the context's resource view to be a StoreView
	 * for the refresh.
	 */
	protected boolean verifyStore(Window win)
	{
		boolean r = StoreServiceFactory.getInstance().getStoreService().verifyStore(context.getJobID(), context.getStoreID());
		if (!r)
		{
			JOptionPane.showMessageDialog(win, "当前校样库已经被删除或者处于锁定状态，不允许执行该操作。", SystemParam.getInstance().getResourceString("store.store"),
					JOptionPane.WARNING_MESSAGE);
			((StoreView) context.getResourceView()).refresh(true);
		}

		return r;
	}

	/**
	 * Static variant for actions that have no Context; it searches the Swing ancestors of
	 * resourceView for a StoreView and skips the refresh when none is found.
	 */
	public static final boolean verifyStore(Window owner, StoreResourceView resourceView, Store store)
	{
		boolean r = StoreServiceFactory.getInstance().getStoreService().verifyStore(store.getJobID(), store.getId());
		if (!r)
		{
			JOptionPane.showMessageDialog(owner, "当前校样库已经被删除或者处于锁定状态，不允许执行该操作。", SystemParam.getInstance().getResourceString("store.store"),
					JOptionPane.WARNING_MESSAGE);

			StoreView storeView = (StoreView) SwingUtilities.getAncestorOfClass(StoreView.class, resourceView);
			if (storeView != null)
			{
				storeView.refresh(true);
			}
		}

		return r;
	}

}
