/*
 * Refreshes the data in the context's resource view, and is enabled only when that context is
 * complete.
 */
package com.galvovex.elecroc.store.actions;

import java.awt.event.ActionEvent;

public class RefreshResourceAction extends AbstractStoreResAction {
	private static final long serialVersionUID = -2982921473099021303L;

	public RefreshResourceAction() {
		super(ActionItem.REFRESH);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		context.getResourceView().setData();
	}

	@Override
	public void updateState() {
		// The action is enabled only when context, resource container and resource view all exist,
		// which guards the calls in `actionPerformed`.
		if ((context == null) || (context.getResourceContainer() == null)
				|| (context.getResourceView() == null)) {
			this.setEnabled(false);
		} else {
			this.setEnabled(true);
		}
	}
}
