/*
 * Empties every resource of the current store after the user confirms. actionPerformed shows an
 * OK/Cancel dialog and rechecks the store through the inherited verifyStore. It then shows the
 * busy cursor and asks the store resource service to empty the store named by the context's job
 * and store IDs. The resource view is reloaded only when that call returns true, and the default
 * cursor comes back afterwards.
 */
package com.galvovex.elecroc.store.actions;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.CursorUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.store.service.StoreServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class EmptyResourceAction extends AbstractStoreResAction
{
	private static final long serialVersionUID = -8161837358426751025L;

	public EmptyResourceAction()
	{
		super(ActionItem.EMPTY);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Window win = UIUtil.windowForEvent(e);
		SystemParam param = SystemParam.getInstance();
		int result = JOptionPane.showConfirmDialog(win, param.getResourceString("jt.JTGraph.emptyMsg2"),
				param.getResourceString("jt.JTGraph.msgtitle1"), JOptionPane.OK_CANCEL_OPTION);
		// 0 is JOptionPane.OK_OPTION, so Cancel or closing the dialog leaves the store untouched.
		if (result == 0)
		{
			// judge the store is valid.
			boolean r = verifyStore(win);
			if (!r)
			{
				return;
			}

			UIUtil.setUICursor(CursorUtil.CURSOR_BUSY);

			if (StoreServiceFactory.getInstance().getStoreResourceService().empty(context.getJobID(), context.getStoreID()))
			{
				context.getResourceView().setData();
			}

			UIUtil.setUICursor(CursorUtil.CURSOR_DEFAULT);
		}

	}

	@Override
	public void updateState()
	{
		// Unlike the base rule, this checks the container's whole data rather than its selection,
		// since emptying ignores what is selected; a store with no data disables the action.
		if (context == null || context.getResourceContainer() == null || context.getTargetResource() == null
				|| context.getResourceView() == null || context.getResourceContainer().getData().isEmpty())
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
