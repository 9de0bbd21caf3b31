/*
 * Abstract action that shows page placement statistics for the job resource a subclass reports as
 * selected. When triggered, it asks the context's page placement manager for that resource's
 * placements. If there are none, it shows an information message. Otherwise it opens a
 * PagePlacementInfoDialog owned by the window that fired the event.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.model.PagePlacementInfo;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public abstract class StatPagePlacementAction extends AbstractAction {
	private GangingContext gangingContext;

	public StatPagePlacementAction(GangingContext gangingContext) {
		super();
		this.gangingContext = gangingContext;
		putValue(Action.NAME, R.GANGING_STATISTIC + "...");
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
	}

	/**
	 * Supplies the current selection; a null or empty result makes actionPerformed return without
	 * doing anything.
	 */
	protected abstract List<JobResource> getSelectedJobResources();

	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e) {
		List<JobResource> jobResources = getSelectedJobResources();
		if (jobResources == null || jobResources.isEmpty())
			return;

		Window window = UIUtil.windowForEvent(e);
		// Only the first selected resource is counted, even when several are selected.
		List<PagePlacementInfo> tempList = gangingContext.getPagePlacementManager()
				.statPagePlacement(jobResources.get(0));
		if (tempList == null || tempList.isEmpty()) {
			JOptionPane.showMessageDialog(window, R.GANGING_NOTGAN, R.GANGING_STATISTIC, JOptionPane.INFORMATION_MESSAGE);
		} else {
			PagePlacementInfoDialog dialog = null;
			// The dialog is parented to the source window: a Dialog owner is used as is, and any
			// other window is cast to Frame.
			if (window instanceof Dialog)
				dialog = new PagePlacementInfoDialog((Dialog) window, gangingContext);
			else
				dialog = new PagePlacementInfoDialog((Frame) window, gangingContext);
			dialog.setData(tempList, jobResources.get(0));
			dialog.showMe();
		}
	}

}
