/*
 * Deletes the INX resource selected in the view after the user confirms. The deletion runs through
 * ProgressWorker with two tasks. One asks the INX service to delete the resource, and the other
 * removes it from the view and fires a DELETE state change through the factory.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ProgressWorker;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.resource.inx.model.InxResource;
import com.galvovex.elecroc.resource.inx.model.InxServiceFactory;
import com.galvovex.elecroc.resource.inx.ui.InxResourceView;
import com.galvovex.elecroc.store.actions.ActionItem;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * 删除
 * 
 */
@SuppressWarnings("serial")
public class DeleteInxAction extends AbstractAction {

	private InxResourceView resourceView;

	/**
	 * 
	 * @param resourceView
	 */
	public DeleteInxAction(InxResourceView resourceView) {
		super();
		this.resourceView = resourceView;

		putValue(NAME, "");
		putValue(SMALL_ICON, ResourceLoader
				.getImageIcon("/images/common/del.png"));
		putValue(SHORT_DESCRIPTION,
				InxActionItem.INX_DELETE.toString());
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent ev) {
		Window win = UIUtil.windowForEvent(ev);

		// Declared final so the anonymous Runnables below can capture it; with no selection the
		// action does nothing.
		final InxResource inxResource = resourceView.getSelectedInx();
		if(inxResource == null){
			return;
		}

		int dlgSel = JOptionPane.showConfirmDialog(win, SystemParam
				.getInstance().getResourceString("inx.delete"), SystemParam
				.getInstance().getResourceString("inx.del.title"),
				JOptionPane.OK_CANCEL_OPTION);
		// Cancel, or closing the dialog, returns a value other than OK_OPTION, so nothing is
		// deleted.
		if (dlgSel == JOptionPane.OK_OPTION) {
			ProgressWorker.execute(
					win,
					resourceView,
					SystemParam.getInstance().getResourceString(
							"inx.deleting"),
					new Runnable() {
						public void run() {
							// Deletion on the service side only; the view is not touched in this
							// task.
							InxServiceFactory.getInstance().getInxService().delete(inxResource);
						}
					},
					new Runnable() {
						public void run() {
							// The view update and the state change event both use the same
							// resource object that was passed to the service.
							resourceView.removeInx(inxResource);
							InxServiceFactory.getInstance().fireStateChanged(resourceView,
									ActionItem.DELETE,inxResource);
						
						}
					});
		}
	}
}
