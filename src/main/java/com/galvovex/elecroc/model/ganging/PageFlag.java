/*
 * Bit flags for a page's check state: NORMAL is zero and each other value is a distinct single
 * bit, so flags combine with OR.
 */
package com.galvovex.elecroc.model.ganging;

public class PageFlag {

	//正常
	public static final int NORMAL 	  	= 0x0000;
	//颜色错误
	public static final int COLOR_ERROR = 0x0001;
	//超出裁切边
	public static final int EXCEED_ERROR = 0x0002;
	//超出内边
	public static final int INNER_EXCEED_ERROR = 0x0004;
	// 此页是替换页
	public static final int PAGE_REPLACED = 0x0020;
	// 文本边警告标志
	public static final int TB_ALARM = 0x0080;
	
}
