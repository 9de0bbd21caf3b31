/*
 * Carries one sheet element through a drag under one of two JVM-local flavors, chosen once in the
 * constructor. Signature marks get their own flavor, so a drop target can tell them apart from
 * other sheet elements. The object is offered only under the flavor that was chosen.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * 印张元素信息传递
 *
 */
public class SheetElementTransferable implements Transferable {
	public final static DataFlavor SHEET_ELEMENT_DATA_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
			+ SheetElement.class.getName(), "SheetElement");
	public final static DataFlavor SIGNATUREMARK_DATA_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
			+ SignatureMark.class.getName(), "SignatureMark");

	/**
	 * The default for every other element, replaced only for a SignatureMark.
	 */
	private DataFlavor dataFlavor = SHEET_ELEMENT_DATA_FLAVOR;

	private SheetElement sheetElement = null;

	public SheetElementTransferable(SheetElement sheetElement) {
		this.sheetElement = sheetElement;
		// After this, a SignatureMark is not offered under the general sheet element flavor.
		if (sheetElement instanceof SignatureMark) {
			dataFlavor = SIGNATUREMARK_DATA_FLAVOR;
		}
	}

	public SheetElement getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (dataFlavor.equals(flavor)) {
			return sheetElement;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		// Returns a new one-element array on each call, holding the flavor fixed at construction.
		return new DataFlavor[] { dataFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		for (DataFlavor f : getTransferDataFlavors()) {
			if (f.equals(flavor)) {
				return true;
			}
		}
		return false;
	}

}
