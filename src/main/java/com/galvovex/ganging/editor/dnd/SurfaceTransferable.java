/*
 * Carries one Surface by reference for drag and drop within the same JVM, with a single flavor on
 * offer.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.ganging.model.Surface;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Surface数据
 */
public class SurfaceTransferable implements Transferable{
	public static final DataFlavor SURFACE_DATA_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref;class=" + Surface.class.getName(), "Surface");
	private static final DataFlavor[] FLAVORS = new DataFlavor[]{
		SURFACE_DATA_FLAVOR,
	};

	/**
	 * Handed out as it is on every read; it is not copied.
	 */
	private Surface surface = null;

	/**
	 * 构造函数
	 * @param surface
	 */
	public SurfaceTransferable(Surface surface){
		this.surface = surface;
	}

	@Override
	public Object getTransferData(DataFlavor flavor)	throws UnsupportedFlavorException, IOException {
		// Any other flavor throws UnsupportedFlavorException, which matches isDataFlavorSupported
		// returning false.
		if(SURFACE_DATA_FLAVOR.equals(flavor)){
			return surface;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return SURFACE_DATA_FLAVOR.equals(flavor);
	}

}
