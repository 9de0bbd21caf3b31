/*
 * Carries a template name as a JVM-local String so it can be dragged onto a graph, where the
 * receiver reads it as the template to load. The icon is loaded once into a static field and
 * shared by every instance.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench.dnd;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

public class TemplateTransferable implements Transferable{
	private final static Icon TEMPLATE_ICON=ResourceLoader.getImageIcon("/images/framework/template.png");
	/**
	 * Declares String as the representation class, so the payload is just the bare template name.
	 */
	public final static DataFlavor TEMPLATE_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class="
					+ String.class.getName(), "Template");
	private String templateName;
	
	public TemplateTransferable(String templateName){
		this.templateName=templateName;
	}
	public Icon getDragIcon(){
		return TEMPLATE_ICON;
	}
	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Any other flavor throws UnsupportedFlavorException, consistent with
		// isDataFlavorSupported.
		if(TEMPLATE_DATA_FLAVOR.equals(flavor))
			return templateName;
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{TEMPLATE_DATA_FLAVOR};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return TEMPLATE_DATA_FLAVOR.equals(flavor);
	}
}
