/*
 * Carries one Stock object through a drag under a single JVM-local flavor. StockDragHandler builds
 * it from the first selected row of a stock table, and a drop target fetches it back through
 * getTransferData.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * 纸张信息传递
 *
 */
public class StockTransferable implements Transferable {
	public final static DataFlavor STOCK_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=" + Stock.class.getName(), "Stock");

	private final static DataFlavor[] FLAVORS = { STOCK_DATA_FLAVOR };

	private Stock stock = null;

	public StockTransferable(Stock stock) {
		this.stock = stock;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (STOCK_DATA_FLAVOR.equals(flavor)) {
			// The stored reference itself is handed out, so the target and the source share one
			// Stock.
			return stock;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return STOCK_DATA_FLAVOR.equals(flavor);
	}

}
