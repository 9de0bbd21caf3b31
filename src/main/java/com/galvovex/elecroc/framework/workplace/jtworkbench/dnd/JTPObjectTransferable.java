/*
 * Carries one JTPObject through drag and drop under a single JVM-local flavor, and chooses the
 * icon shown while it is dragged.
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
	 * A JVM-local MIME type hands the JTPObject over by reference, without serialization.
	 */
	public static final DataFlavor JTP_OBJECT_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType
					+ ";class=" + JTPObject.class.getName(), "JTPObject");
	
	private JTPObject jtpObj;
	
	public JTPObjectTransferable(JTPObject jtpObj) {
		this.jtpObj = jtpObj;
	}
	
	public Icon getDragIcon() {
		// The three listed device types get one fixed icon; any other object gets the icon for its
		// own type.
		if ("D_5060".equals(this.jtpObj.getDeviceType())
				|| "D5060".equals(this.jtpObj.getDeviceType())
				|| "D5100".equals(this.jtpObj.getDeviceType()))
			return JTPTypeIcons.getMiddleIcon(175, true);
		else
			return JTPTypeIcons.getMiddleIcon(this.jtpObj.getType(), true);
	}
	
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if (JTP_OBJECT_DATA_FLAVOR.equals(flavor)) {
			return this.jtpObj;
		}
		// Any flavor other than the JTPObject flavor is refused with an exception.
		throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { JTP_OBJECT_DATA_FLAVOR };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return JTP_OBJECT_DATA_FLAVOR.equals(flavor);
	}

}
