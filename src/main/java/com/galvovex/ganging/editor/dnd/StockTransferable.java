/*
 * Carries one Stock object by reference for drag and drop within the same JVM, with a single
 * flavor on offer.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.background.Stock;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class StockTransferable implements Transferable{

	public static final DataFlavor STOCK_DATA_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref;class=" + Stock.class.getName(), "Stock");
	private static final DataFlavor[] FLAVORS = new DataFlavor[]{
		STOCK_DATA_FLAVOR,
	};

	/**
	 * Handed out as it is on every read; it is not copied.
	 */
	private Stock stock = null;

	/**
	 * 构造函数
	 * @param stock
	 */
	public StockTransferable(Stock stock){
		this.stock = stock;
	}

	@Override
	public Object getTransferData(DataFlavor flavor)	throws UnsupportedFlavorException, IOException {
		// Any other flavor throws UnsupportedFlavorException, which matches isDataFlavorSupported
		// returning false.
		if(STOCK_DATA_FLAVOR.equals(flavor)){
			return stock;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return STOCK_DATA_FLAVOR.equals(flavor);
	}

}
