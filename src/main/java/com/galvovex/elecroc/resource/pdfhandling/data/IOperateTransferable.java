/*
 * Wraps one FileResource so it can be dragged from a file thumbnail panel and dropped inside the
 * same running program. OperImageTransfer checks for the single flavor offered here before it
 * hands the dropped resource to a page.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.resource.pdfhandling.FileResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * <p>Title: IOperateTransferable </p>
 * <p>Description: 单个文件的缩略图面板拖放类 </p>
 */
public class IOperateTransferable implements Transferable {
	/**
	 * A JVM-local object flavor carries the FileResource instance itself rather than a serialized
	 * copy, so this drag only works within the one Java process.
	 */
	public final static DataFlavor IOperateObjectFlavor = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=" + FileResource.class.getName(),
			"FileResource");
	private FileResource data = null; 	

	/**
	 * 构造函数
	 * 
	 * @param data
	 */
	public IOperateTransferable(FileResource data) {
		this.data = data;
	}

	/**
	 * 返回支持的拖放类型
	 * 
	 * @return
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { IOperateObjectFlavor };
	}

	/**
	 * 是否支持拖放
	 * 
	 * @param flavor
	 * @return
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.match(IOperateObjectFlavor);
	}

	/**
	 * 返回拖放的数据
	 * 
	 * @param flavor
	 *            DataFlavor
	 * @throws UnsupportedFlavorException
	 * @throws IOException
	 * @return Object
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// This returns the same object that was given to the constructor. Any other flavor gets an
		// UnsupportedFlavorException, and OperImageTransfer.importData turns that exception into a
		// false result.
		if (isDataFlavorSupported(flavor)) {
			return data;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}
}
