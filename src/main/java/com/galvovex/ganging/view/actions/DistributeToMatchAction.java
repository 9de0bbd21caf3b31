/*
 * Text-only action that passes each click to distributeToMatch on the input resource view it was
 * given.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.ganging.view.InputResourceView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DistributeToMatchAction extends AbstractAction {

	private static final long serialVersionUID = -2037508961497545345L;
	private InputResourceView view;
	
	public DistributeToMatchAction(InputResourceView view){
		this.view = view;
		putValue(NAME, R.GANGING_PAGEMATCH_ASSIGN);
		putValue(SMALL_ICON, null);
		// Reads NAME back, so the tooltip always matches the text set two lines above.
		putValue(SHORT_DESCRIPTION, getValue(NAME));
	}
	
	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e) {
		view.distributeToMatch();
	}
}
