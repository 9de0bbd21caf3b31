/*
 * Puts off building the dragged smart marks until a drop target asks for them. It keeps the
 * service and the dragged node, and getTransferData passes both to SmartMarkUtil.getSmartMark.
 * Only the one JVM-local flavor is offered.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.manager.sm.SmartMarkUtil;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.service.SmartMarkService;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

/**
 * 智能图形传递
 *
 */
public class SmartMarkTransferable implements Transferable {
	public final static DataFlavor SMARTMARK_DATA_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
			+ SmartMark.class.getName(), "SmartMark");

	private final static DataFlavor[] FLAVORS = { SMARTMARK_DATA_FLAVOR };

	private SmartMarkService service = null;
	private AbstractNode targetNode = null;

	public SmartMarkTransferable(SmartMarkService service, AbstractNode targetNode) {
		this.service = service;
		this.targetNode = targetNode;
	}

	public List<SmartMark> getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (SMARTMARK_DATA_FLAVOR.equals(flavor)) {
			// Nothing is cached here, so each call asks SmartMarkUtil again. The result is a list
			// of smart marks, not a single SmartMark.
			return SmartMarkUtil.getSmartMark(service, targetNode);
		}
		throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return SMARTMARK_DATA_FLAVOR.equals(flavor);
	}
}
