/*
 * Enumerates the two binding edges, Left and Right, each carrying a display name taken from R;
 * toString returns that name, and parseFromString maps text back to a constant.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.R;

/**
 * 装订边标识枚举类
 * 
 * */
public enum BindEdge {

	/** // 左边 */
	Left(R.GANGING_ANCHOR_BINDEDGE_LEFT),

	/** 右边 */
	Right(R.GANGING_ANCHOR_BINDEDGE_RIGHT);

	private String name = "";

	BindEdge(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Null or blank input gives null; other text goes to valueOf as is, so it must match a
	 * constant name exactly, whitespace included, or null is returned.
	 */
	public static final BindEdge parseFromString(String binding) {
		if (binding == null || "".equals(binding.trim())) {
			return null;
		}
		try {
			return BindEdge.valueOf(binding);
		} catch (Exception e) {
			return null;
		}
	}
}
