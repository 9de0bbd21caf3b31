/*
 * Makes a stock table a drag source only. A drag takes the first selected row of a StockTableModel
 * table, wraps it in a StockTransferable and offers it for copying. canImport and importData both
 * return false, so drops are refused.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.ganging.view.model.StockTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * 纸张拖拽处理器，只支持拖放内容，无效拖入
 *
 */
public class StockDragHandler extends TransferHandler {
	private static final long serialVersionUID = -6590888935860188879L;

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		Stock[] stocks = getSelectedStocks(c);
		if (stocks == null || stocks.length == 0) {
			return null;
		}
		// Only the first selected stock travels; any further selected rows are left out.
		return new StockTransferable(stocks[0]);
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return false;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		return false;
	}

	private Stock[] getSelectedStocks(JComponent c) {
		if (c instanceof JTable) {
			JTable table = (JTable) c;
			int[] rows = table.getSelectedRows();
			// Sized before the model check but returned only for a StockTableModel. Any other
			// model gives null, and no drag starts.
			Stock[] stocks = new Stock[rows.length];
			if (table.getModel() instanceof StockTableModel) {
				StockTableModel model = (StockTableModel) table.getModel();
				for (int i = 0; i < rows.length; i++) {
					stocks[i] = model.get(rows[i]);
				}
				return stocks;
			}
		}
		return null;
	}
}
