/*
 * Checks whether one packing rectangle can hold another without rotating it.
 */
package com.galvovex.ganging.common.pack;

/**
 * 装箱矩形的比较
 */
public class BinPackRectHelper {

	/**
	 * a的宽、高都不小于b时，a能放下b
	 */
	public static boolean IsBigger(PackRect a, PackRect b) {
		return a.getWidth() >= b.getWidth() && a.getHeight() >= b.getHeight();
	}
}
