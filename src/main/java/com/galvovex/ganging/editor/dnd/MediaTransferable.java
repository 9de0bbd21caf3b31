/*
 * Carries one Media object by reference for drag and drop within the same JVM, with a single
 * flavor on offer.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.impostpl.template.elements.background.Media;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class MediaTransferable implements Transferable{
	public static final DataFlavor MEDIA_DATA_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref;class=" + Media.class.getName(), "Media");
	private static final DataFlavor[] FLAVORS = new DataFlavor[]{
		MEDIA_DATA_FLAVOR,
	};

	/**
	 * Handed out as it is on every read; it is not copied.
	 */
	private Media media = null;

	/**
	 * 构造函数
	 * @param media
	 */
	public MediaTransferable(Media media){
		this.media = media;
	}

	@Override
	public Object getTransferData(DataFlavor flavor)	throws UnsupportedFlavorException, IOException {
		// Any other flavor throws UnsupportedFlavorException, which matches isDataFlavorSupported
		// returning false.
		if(MEDIA_DATA_FLAVOR.equals(flavor)){
			return media;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return MEDIA_DATA_FLAVOR.equals(flavor);
	}

}
