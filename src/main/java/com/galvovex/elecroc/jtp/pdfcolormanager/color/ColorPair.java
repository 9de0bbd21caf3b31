/*
 * Holds a from color, a to color and an enable flag that is true unless given; clone calls clone
 * on each non-null color, keeps nulls and copies the flag.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.color;

/**
 * 色彩映射中的一对颜色：源颜色映射为目标颜色，可单独启用
 */
public class ColorPair implements Cloneable {
	public FColor from;
	public FColor to;
	private boolean using = true;

	public ColorPair(FColor from, FColor to) {
		this.from = from;
		this.to = to;
	}

	public ColorPair(FColor from, FColor to, boolean using) {
		this.from = from;
		this.to = to;
		this.using = using;
	}

	public boolean IsUsing() {
		return using;
	}

	public void setUsing(boolean using) {
		this.using = using;
	}

	public ColorPair clone() {
		return new ColorPair(from == null ? null : from.clone(), to == null ? null : to.clone(), using);
	}
}
