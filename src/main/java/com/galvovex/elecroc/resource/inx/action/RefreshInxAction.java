/*
 * A toolbar action that refreshes the INX view that contains its resource view.
 */
package com.galvovex.elecroc.resource.inx.action;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.inx.ui.InxResourceView;
import com.galvovex.elecroc.resource.inx.ui.InxView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

public class RefreshInxAction extends AbstractAction
{

	private static final long serialVersionUID = -5398896784909031313L;

	private InxResourceView resourceView;

	public RefreshInxAction(InxResourceView resourceView) {
		super("", ResourceLoader.getImageIcon("/images/common/icon_refresh.png"));
		this.putValue(Action.SHORT_DESCRIPTION, InxActionItem.INX_REFREASH.toString());
		this.resourceView = resourceView;
	}
	
	public void actionPerformed(ActionEvent e) {
		// The enclosing InxView is found by walking up the Swing component tree from the resource
		// view. If there is none, the click does nothing; otherwise refresh is called with true.
		InxView inxView = (InxView) SwingUtilities.getAncestorOfClass(InxView.class, this.resourceView);
		if (inxView != null) {
			inxView.refresh(true);
		}
	}

}
