/*
 * Carries one sheet element within the same JVM for drag and drop. The flavor is fixed at
 * construction: signature marks get their own flavor, so a drop target can tell them apart from
 * other elements before reading the data.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class SheetElementTransferable implements Transferable{
	/**
	 * The local-object-reference MIME type hands over the object itself rather than a serialized
	 * copy.
	 */
	public static final DataFlavor SHEET_ELEMENT_DATA_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref;class=" + SheetElement.class.getName(), "SheetElement");
	public static final DataFlavor SIGNATUREMARK_DATA_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref;class=" + SignatureMark.class.getName(), "SignatureMark");
	private DataFlavor dataFlavor = SHEET_ELEMENT_DATA_FLAVOR;
	private SheetElement sheetElement = null;

	/**
	 * 构造函数
	 * @param sheetElement
	 */
	public SheetElementTransferable(SheetElement sheetElement){
		this.sheetElement = sheetElement;
		if(sheetElement instanceof SignatureMark){
			dataFlavor = SIGNATUREMARK_DATA_FLAVOR;
		}
	}

	@Override
	public SheetElement getTransferData(DataFlavor flavor)	throws UnsupportedFlavorException, IOException {
		// Only the one flavor chosen in the constructor is accepted, so asking a signature mark
		// for the general element flavor throws.
		if(dataFlavor.equals(flavor)){
			return sheetElement;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{dataFlavor};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Goes through getTransferDataFlavors, so its answer always agrees with the single flavor
		// offered.
		for(DataFlavor f : this.getTransferDataFlavors()){
			if(f.equals(flavor)) return true;
		}
		return false;
	}

}
