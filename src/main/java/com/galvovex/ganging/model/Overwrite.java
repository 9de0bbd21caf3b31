/*
 * Lists the choices for a file with the same name when saving to the system, each carrying a
 * display label that toString returns.
 */
package com.galvovex.ganging.model;

import com.galvovex.common.R;

/**
 * 定义将文件保存到系统的时候,所存文件出现同名的情况时的几种对策.<br>
 * 它们相互的关系是<code>RESERVE</code>和<code>REPLACE</code>是一对pair,<code>RESERVEALL</code>和<code>REPLACEALL</code>.
 * 
 */
public enum Overwrite {

	/**
	 * 如果不直接替换,将文件进行改名.
	 */
	RESERVE(R.WORD_RESERVE),
	/**
	 * 对于每个同名的文件,直接替换.
	 */
	REPLACE(R.WORD_REPLACE),
	/**
	 * 重命名文件名为XXX_1.扩展名,并且以后的同名文件都会，按此规则重命名文件名.
	 */
	RESERVEALL(R.WORD_RESERVEALL),
	/**
	 * 此操作将覆盖现存所有的同名文件，且以后的同名文件都会直接替换.
	 */
	REPLACEALL(R.WORD_REPLACEALL),
	/**
	 * 不保存此文件
	 */
	CANCEL(R.WORD_CANCEL),
	
	;
	
	private String name;
	
	Overwrite(String name){
		this.name = name;
	}

	/**
	 * 按指定的类型取得枚举对象.
	 * @param type 以ordinal来进行搜索的值.
	 * @return 与参数type对应的枚举对象.为null表示不存在.
	 */
	public static Overwrite parse(int type){
		// Matches on ordinal, so parse(1) gives REPLACE and any value outside 0 to 4 gives null;
		// reordering the constants changes which number maps to which choice.
		for (Overwrite o : values()) {
			if(o.ordinal()==type){
				return o;
			}
		}
		return null;
	}

	public String toString(){
		return name;
	};
	
}
