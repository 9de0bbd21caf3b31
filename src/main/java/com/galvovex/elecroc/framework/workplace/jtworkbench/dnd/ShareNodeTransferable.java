/*
 * Wraps a JtpNode for dragging within this JVM, using a JVM-local flavor so the drop target gets
 * the node reference itself. Its icon follows the type of the node's JTP object, and only the one
 * flavor is offered.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.model.jtp.node.JtpNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

public class ShareNodeTransferable implements Transferable {
	public static final DataFlavor JTP_NODE_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class="
					+ JtpNode.class.getName(), "JtpNode");
	private JtpNode node;
	
	public ShareNodeTransferable(JtpNode node){
		this.node=node;
	}
	
	/**
	 * Requires a non-null node that holds a JTP object, since the icon is looked up from that
	 * object's type.
	 */
	public Icon getDragIcon(){
		return JTPTypeIcons.getMiddleIcon(node.getJtpObject().getType(),true);
	}
	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Any other flavor throws UnsupportedFlavorException, matching isDataFlavorSupported.
		if (JTP_NODE_DATA_FLAVOR.equals(flavor))
			return node;
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { JTP_NODE_DATA_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return JTP_NODE_DATA_FLAVOR.equals(flavor);
	}
}
