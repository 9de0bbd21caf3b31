/*
 * Carries one Surface object through a drag under a single JVM-local flavor. SurfaceDragHandler
 * builds it from the first selected table row, and a drop target fetches it back with
 * getTransferData.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.ganging.model.Surface;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * 画幅信息传递
 *
 */
public class SurfaceTransferable implements Transferable {
	public final static DataFlavor SURFACE_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=" + Surface.class.getName(), "Surface");

	private final static DataFlavor[] FLAVORS = { SURFACE_DATA_FLAVOR };

	private Surface surface = null;

	public SurfaceTransferable(Surface surface) {
		this.surface = surface;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (SURFACE_DATA_FLAVOR.equals(flavor)) {
			// Hands back the stored reference, so source and target hold the same Surface.
			return surface;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return SURFACE_DATA_FLAVOR.equals(flavor);
	}

}
