/*
 * Base class for a named spot color whose source is a file or a table. createInstance picks the
 * CMYK or LAB subclass from a pipe-separated key:value string.
 */
package com.galvovex.elecroc.jtp.inkconvert.param;

import com.galvovex.elecroc.model.spot.ISpotColor;

/*
 * 自定义专色基类
 */
abstract class InkConvertCustomSpotColor  implements ISpotColor{
	/** 自定义专色的来源：来自于一个文件 */
	public static final int FROM_FILE = 1;
	/** 自定义专色的来源：来自于一个表格 */
	public static final int FROM_TABLE = 2;
	/** 根据专色的值来创建出相应的InkConvertCustomSpotColor的实例. <br>
	 * 注意：目前判断依据不严格
	 * @param info 专色的值
	 * @return InkConvertCustomSpotColorCMYK 或 InkConvertCustomSpotColorLAB的实例
	 */
	static InkConvertCustomSpotColor createInstance(String info) {
		// Example: a string containing Cyan, Magenta, Yellow and Black goes to the CMYK parser.
		// Any other string, such as one with only l, a and b keys, goes to the LAB parser.
		if (isCMYK(info))
			return InkConvertCustomSpotColorCMYK.transform(info);
		else
			return InkConvertCustomSpotColorLAB.transform(info);
	}
	/** 根据专色的值粗略的判断该值是否属于CMYK模型，属于则返回true */
	static boolean isCMYK(String info) {
		// The test is case-sensitive and looks anywhere in the string, including the spot name, so
		// all four words must appear with capital initials.
		if(info.indexOf("Cyan") != -1 && info.indexOf("Magenta") != -1 &&
				info.indexOf("Yellow") != -1 && info.indexOf("Black") != -1)
			return true;
		return false;
	}
	private String spotName;
	private int source;
	
	InkConvertCustomSpotColor(String spotName,int source) {
		this.spotName = spotName;
		this.source = source;
	}
	
	/**
	 * Default Swing list and combo renderers use toString, so they display the spot name.
	 */
	@Override
	public String toString() {
		return this.spotName;
	}
	
	@Override
	public String getSpotName() {
		return spotName;
	}
	
	public int getSource() {
		return source;
	}

}
