/*
 * Supplies the fixed list of page sizes offered when scaling to a page, each a MediaDimension of
 * name, width and height strings, kept in the order they are added.
 */
package com.galvovex.elecroc.jtp.pdftools.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.model.control.IProperties;

import java.util.Vector;

/**
 * PDF工具处理器属性：缩放到页面时可选的页面规格，最后一项为自定义
 */
public class PDFToolsProperties implements IProperties {
	private Vector<MediaDimension> mediaList = new Vector<MediaDimension>();

	public PDFToolsProperties() {
		mediaList.addElement(new MediaDimension("A3", "841.8898", "1190.5511"));
		mediaList.addElement(new MediaDimension("A4", "595.2756", "841.8898"));
		mediaList.addElement(new MediaDimension("A5", "419.5276", "595.2756"));
		mediaList.addElement(new MediaDimension("B4", "728.50397", "1031.811"));
		mediaList.addElement(new MediaDimension("B5", "515.9055", "728.50397"));
		mediaList.addElement(new MediaDimension("Letter", "612", "792"));
		// Custom goes in last with zero sizes; code that treats the last item as the custom entry
		// relies on this order.
		mediaList.addElement(new MediaDimension("Custom", "0", "0"));
	}

	public Vector<MediaDimension> getMediaList() {
		// Returns the list itself, so changes a caller makes show up for this instance.
		return mediaList;
	}
}
