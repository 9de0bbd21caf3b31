/*
 * Removes every INX resource the view holds, after the user confirms. All data is fetched as one
 * array and deleted through the INX service inside ProgressWorker. The same array is then removed
 * from the view, and the factory fires an INX_EMPTY state change carrying it.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.inx.model.InxServiceFactory;
import com.galvovex.elecroc.resource.inx.ui.InxResourceView;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class EmptyInxAction extends AbstractAction {

	private InxResourceView resourceView;

	public EmptyInxAction(InxResourceView resourceView) {
		super();
		this.resourceView = resourceView;

		putValue(NAME, "");
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/common/clear.png"));
		putValue(SHORT_DESCRIPTION,
				InxActionItem.INX_EMPTY.toString());
	}

	public void actionPerformed(ActionEvent ev) {
		Window win = UIUtil.windowForEvent(ev);
		final InxResource[] inxResources;		
		// The array is taken before the dialog opens, so resources added while it is open are not
		// included.
		inxResources = resourceView.getAllData();

		// Only null stops the action; an empty array still brings up the confirmation.
		if(inxResources == null){
			return;
		}
		
		int dlgSel = JOptionPane.showConfirmDialog(win, SystemParam
				.getInstance().getResourceString("inx.empty"), SystemParam
				.getInstance().getResourceString("inx.empty.title"),
				JOptionPane.OK_CANCEL_OPTION);
		if (dlgSel == JOptionPane.OK_OPTION) {
			ProgressWorker.execute(win, resourceView, SystemParam.getInstance()
					.getResourceString("inx.empting"), new Runnable() {
				public void run() {
					// The whole array goes to the service in a single delete call.
					InxServiceFactory.getInstance().getInxService().delete(inxResources);
				}
			}, new Runnable() {
				public void run() {
					resourceView.removeInx(inxResources);
					InxServiceFactory.getInstance().fireStateChanged(resourceView,
							InxActionItem.INX_EMPTY  , inxResources);
				}
			});
		}
	}

}
