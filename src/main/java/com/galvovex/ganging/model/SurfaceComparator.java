/*
 * Sorts surfaces by modification date; equal dates compare as 0, and a null date on either side
 * throws.
 */
package com.galvovex.ganging.model;

import java.util.Comparator;

/**
 * 版面排序器
 */
public class SurfaceComparator implements Comparator<Surface> {
	// 升序/降序
	private boolean isAscent = true;

	/**
	 * 构造函数
	 */
    public SurfaceComparator() {
    }

	/**
	 * 构造函数
	 * 
	 * @param isAscent
	 */
	public SurfaceComparator(boolean isAscent) {
		this.isAscent = isAscent;
	}

	/**
	 * 实现两个类型版面数据的比较函数
	 */
	@Override
	public int compare(Surface o1, Surface o2) {
		// 按照修改时间的先后顺序进行比较
		int r = 0;
		if (o1.getModifyDate().after(o2.getModifyDate())) {
			r = 1;
		}
		else if (o1.getModifyDate().before(o2.getModifyDate())) {
			r = -1;
		}

		// 根据升序/降序进行适当处理
		if (isAscent) return -r;

		return r;
	}
}
