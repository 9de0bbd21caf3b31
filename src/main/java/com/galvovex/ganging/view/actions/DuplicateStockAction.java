/*
 * Copy action for the stock list, using the shared copy name and icon with a paper-specific
 * tooltip. Each click calls duplicateStock on the view straight away, with no confirmation, unlike
 * the delete action.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.view.StockListView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DuplicateStockAction  extends AbstractAction{

	private static final long serialVersionUID = -7869287966222586658L;

	private StockListView stockView;
	
	public DuplicateStockAction(StockListView stockView){
		this.stockView = stockView;
		putValue(NAME, R.COMMAND_COPY);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/copy.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_PAPER_COPY);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		stockView.duplicateStock();
	}

}
