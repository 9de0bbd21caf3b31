/*
 * Wraps a JTPObject for dragging within this JVM. The single flavor uses the JVM-local object MIME
 * type, so a drop receives the same object reference rather than a serialized copy. getDragIcon
 * picks the middle-size icon for the object's type.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

public class JTPObjectTransferable implements Transferable {
	/**
	 * Static and shared, so receivers can compare it by identity as well as by equals.
	 */
	public static final DataFlavor JTP_OBJECT_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class="
					+ JTPObject.class.getName(), "JTPObject");
	private JTPObject jtpObj;

	public JTPObjectTransferable(JTPObject jtpObj) {
		this.jtpObj = jtpObj;
	}
	
	public Icon getDragIcon(){
		return JTPTypeIcons.getMiddleIcon(jtpObj.getType(), true);
	}

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Any other flavor throws UnsupportedFlavorException, consistent with
		// isDataFlavorSupported.
		if (JTP_OBJECT_DATA_FLAVOR.equals(flavor))
			return jtpObj;
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { JTP_OBJECT_DATA_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return JTP_OBJECT_DATA_FLAVOR.equals(flavor);
	}
}
