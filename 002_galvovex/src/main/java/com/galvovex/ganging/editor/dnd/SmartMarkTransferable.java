/*
 * Offers smart marks for drag and drop without holding them. It stores a service and a target
 * node, and SmartMarkUtil builds the marks only when a drop target reads the data. Each read calls
 * SmartMarkUtil again rather than reusing an earlier result.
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

public class SmartMarkTransferable implements Transferable{
	public static final DataFlavor SMARTMARK_DATA_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref;class=" + SmartMark.class.getName(), "SmartMark");
	private static final DataFlavor[] FLAVORS = new DataFlavor[]{
		SMARTMARK_DATA_FLAVOR,
	};
	private SmartMarkService service = null;
	private AbstractNode targetNode = null;
	
	/**
	 * 构造函数
	 */
	public SmartMarkTransferable(SmartMarkService service, AbstractNode targetNode){
		this.service = service;
		this.targetNode = targetNode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SmartMark> getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Any flavor other than the smart mark flavor throws UnsupportedFlavorException, in line
		// with isDataFlavorSupported.
		if(SMARTMARK_DATA_FLAVOR.equals(flavor)){
			return SmartMarkUtil.getSmartMark(service, targetNode);
		}
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return SMARTMARK_DATA_FLAVOR.equals(flavor);
	}

}
