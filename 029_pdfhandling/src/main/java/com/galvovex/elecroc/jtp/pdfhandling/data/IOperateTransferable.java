/*
 * Wraps one FileResource for Swing drag and drop under a single JVM-local object flavor. The
 * receiving side gets back the same reference that was wrapped.
 */
package com.galvovex.elecroc.jtp.pdfhandling.data;

import com.galvovex.elecroc.jtp.pdfhandling.FileResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class IOperateTransferable implements Transferable {

	/**
	 * This flavor only matches transfers inside the same JVM, and its representation class is
	 * FileResource, so receivers can cast the result to it.
	 */
	public static final DataFlavor IOperateObjectFlavor =
        new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
                       + ";class=" + FileResource.class.getName(),
                       "FileResource");

    private FileResource data = null;

    public IOperateTransferable(final FileResource data) {
        this.data = data;
    }

    @Override
	public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {IOperateObjectFlavor};
    }

    @Override
	public boolean isDataFlavorSupported(final DataFlavor flavor) {
        return flavor.match(IOperateObjectFlavor);
    }

    @Override
	public Object getTransferData(final DataFlavor flavor) throws
        UnsupportedFlavorException, IOException {
        // Any other flavor throws instead of returning null.
        if (isDataFlavorSupported(flavor)) {
            return data;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

}
