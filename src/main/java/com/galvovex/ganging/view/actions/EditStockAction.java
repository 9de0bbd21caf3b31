/*
 * Edit action for the stock list, using the shared edit name and icon with a paper-specific
 * tooltip. Each click calls editStock on the view it was built with, with no confirmation step.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.view.StockListView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditStockAction extends AbstractAction {

	private static final long serialVersionUID = -8707384151223333745L;

	private StockListView stockView;
	
	public EditStockAction(StockListView stockView){
		this.stockView = stockView;
		putValue(NAME, R.COMMAND_EDIT);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/edit.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_PAPER_EDIT);
	}
	
	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		stockView.editStock();
	}

}
