/*
 * Carries one Media object through a drag under a single JVM-local flavor. MediaDragHandler
 * creates it from the first selected table row, and a drop target reads the object back with
 * getTransferData.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.background.Media;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * 材料信息传递
 *
 */
public class MediaTransferable implements Transferable {
	public final static DataFlavor MEDIA_DATA_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
			+ Media.class.getName(), "Media");

	private final static DataFlavor[] FLAVORS = { MEDIA_DATA_FLAVOR };

	private Media media = null;

	public MediaTransferable(Media media) {
		this.media = media;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (MEDIA_DATA_FLAVOR.equals(flavor)) {
			// Returns the instance given to the constructor, so the drop target works on the
			// source's own object.
			return media;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return MEDIA_DATA_FLAVOR.equals(flavor);
	}

}
