/*
 * Deletes the selected resources from the current store after confirmation. The flow matches
 * emptying a store: confirm, recheck the store with verifyStore, and show the busy cursor. It then
 * calls the store resource service with the context's job and store IDs plus the container's
 * selection, reloads the resource view on success and restores the cursor.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.store.service.StoreServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

public class DeleteResourceAction extends AbstractStoreResAction
{
	private static final long serialVersionUID = -5395280774676562526L;

	public DeleteResourceAction()
	{
		super(ActionItem.DELETE);
	}

	/**
	 * Lets subclasses reuse the deletion flow under a different ActionItem label and ID.
	 */
	protected DeleteResourceAction(ActionItem actionType)
	{
		super(actionType);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Window win = UIUtil.windowForEvent(e);
		SystemParam param = SystemParam.getInstance();
		int result = JOptionPane.showConfirmDialog(win, param.getResourceString("page.msg1"), param.getResourceString("jt.JTGraph.msgtitle1"),
				JOptionPane.OK_CANCEL_OPTION);
		if (result == 0)
		{
			// judge the store is valid.
			boolean r = verifyStore(win);
			if (!r)
			{
				return;
			}

			UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);

			// The selection is read after confirmation, so it reflects what was selected when the
			// user clicked OK.
			List<JobResource> data = context.getResourceContainer().getSelectedResources();
			if (StoreServiceFactory.getInstance().getStoreResourceService()
					.delete(context.getJobID(), context.getStoreID(), data))
			{
				context.getResourceView().setData();
			}

			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
		}

	}

	@Override
	public void updateState()
	{
		// Needs a non-empty selection and a resource view, then leaves the final enabled state to
		// checkStoreResource.
		if (context == null || context.getResourceContainer() == null || context.getTargetResource() == null
				|| context.getResourceView() == null || context.getResourceContainer().getSelectedResources().isEmpty())
		{
			setEnabled(false);
		}
		else
		{
			boolean b = StoreServiceFactory.getInstance().getStoreService().checkStoreResource(context.getJobID(), context.getStoreID());
			setEnabled(b);
		}
	}

}
