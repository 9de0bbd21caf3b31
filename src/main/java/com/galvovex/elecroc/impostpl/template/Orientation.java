package com.galvovex.elecroc.impostpl.template;

/**
 * 方向
 **/
public enum Orientation {
	/**
	 * Only these two values exist; no value means unset.
	 */
	HORIZONTAL,// 水平 
	VERTICAL // 垂直
};
