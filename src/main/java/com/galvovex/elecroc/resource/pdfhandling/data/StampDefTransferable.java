/*
 * Wraps a single StampObject for drag-and-drop under one custom flavor whose representation class
 * is StampObject. The receiver gets the same object reference that was passed to the constructor.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * <pre>
 * Description: 此类用于定义需要在Java拖放系统中传输的对象，这些对象必须实现Transferable接口。
 * </pre>
 */
public class StampDefTransferable implements Transferable {
	/**
	 * 定义所有的拖放对象的有效对象类型。
	 */
	public final static DataFlavor StampDefObjectFlavor = new DataFlavor(StampObject.class, "IOperate Object");
	/**
	 * 该拖放对象中所携带的图像文件数据
	 */
	private StampObject data = null;

	/**
	 * <pre>
	 * Description: 构造方法
	 * </pre>
	 * 
	 * @param source
	 *            包含了图像数据的源
	 */
	public StampDefTransferable(StampObject source) {
		super();
		this.data = source;
	}

	/**
	 * 得到所有的可支持的拖放数据类型。
	 * 
	 * @return 此拖放数据类的<code>DataFlavor</code>类型对象的数组。
	 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { StampDefObjectFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// match compares the MIME type and representation class and ignores the human-readable
		// name, so a flavor built for StampObject passes.
		return flavor.match(StampDefObjectFlavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (isDataFlavorSupported(flavor))
			return this.data;

		// Any other flavor raises UnsupportedFlavorException, as the Transferable contract
		// requires.
		throw new UnsupportedFlavorException(flavor);
	}
}
