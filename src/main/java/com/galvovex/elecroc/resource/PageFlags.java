/*
 * Page replacement states as bit values; ReplacedAll sets both the Replaced and ReplacedOrigin
 * bits.
 */
package com.galvovex.elecroc.resource;

public enum PageFlags {

	Default(0),
	Replaced(0x0010),
	ReplacedOrigin(0x0020),
	ReplacedAll(0x0010 | 0x0020)
	;
	
	private int flag = 0;
	
	private PageFlags(int flag) {
		this.flag = flag;
	}
	
	/**
	 * Returns the first constant, in declaration order, equal to the value or sharing a bit with
	 * it; 0x20 gives ReplacedOrigin.
	 */
	public static PageFlags parse(int flagVale) {
		for(PageFlags flags : values()) {
			if(flags.flag == flagVale || (flags.flag & flagVale) != 0) {
				return flags;
			}
		}
		return Default;
	}
}
