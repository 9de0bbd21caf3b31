/*
 * Toolbar action that asks for OK/Cancel confirmation and then calls deleteStock on the stock list
 * view it was built with.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.view.StockListView;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class DeleteStockAction extends AbstractAction {

	private static final long serialVersionUID = 4100667249524014472L;

	private StockListView stockView;
	
	public DeleteStockAction(StockListView stockView){
		this.stockView = stockView;
		putValue(NAME, R.COMMAND_DEL);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/delete.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_STOCK_DELETE);
	}
	
	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		// Only OK_OPTION goes on. Cancel, or closing the dialog, returns another value and deletes
		// nothing. The dialog's parent is the window found from the event.
		int result = JOptionPane.showConfirmDialog(win, R.GANGING_PAPERDEL_CONFIRM, R.GANGING_STOCK_DELETE, JOptionPane.OK_CANCEL_OPTION);
		if(result == JOptionPane.OK_OPTION){
			stockView.deleteStock();
		}
	}
}
