/*
 * Builds the list of paper sizes offered for imposition once, on first request, and shares that
 * single list with every caller.
 */
package com.galvovex.elecroc.jtp.replate.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.MediaDimension;

import java.util.Vector;

/**
 * 合版拼大版的介质列表：常用纸张尺寸，最后一项为自定义
 */
public class ReplateProperties {
	private static ReplateProperties instance;

	private Vector<MediaDimension> mediaList = new Vector<MediaDimension>();

	/**
	 * Each name is followed by width and height as strings. The last entry is the localized custom
	 * size with both set to "0", so new sizes go before it to keep it last.
	 */
	private ReplateProperties() {
		mediaList.addElement(new MediaDimension("A0", "2381.1023", "3367.559"));
		mediaList.addElement(new MediaDimension("A1", "1683.7795", "2381.1023"));
		mediaList.addElement(new MediaDimension("A2", "1190.5511", "1683.7795"));
		mediaList.addElement(new MediaDimension("A3", "841.8898", "1190.5511"));
		mediaList.addElement(new MediaDimension("A4", "595.2756", "841.8898"));
		mediaList.addElement(new MediaDimension("B1", "2063.622", "2919.685"));
		mediaList.addElement(new MediaDimension("B2", "1459.276", "2063.622"));
		mediaList.addElement(new MediaDimension("B3", "1031.811", "1457.00787"));
		mediaList.addElement(new MediaDimension(SystemParam.getInstance().getResourceString("word.custom"), "0", "0"));
	}

	public static synchronized ReplateProperties getInstance() {
		if (instance == null) {
			instance = new ReplateProperties();
		}
		return instance;
	}

	/**
	 * Returns the list itself, so a change made by one caller is seen by all callers.
	 */
	public Vector<MediaDimension> getMediaList() {
		return mediaList;
	}
}
