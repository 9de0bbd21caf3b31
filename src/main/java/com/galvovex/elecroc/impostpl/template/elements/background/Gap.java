/*
 * Holds a gap type plus horizontal and vertical spacing. The no-argument constructor gives type 1
 * with both gaps at zero.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

/**
 * 自动拼版时图元之间的间距：类型（1 表示按含出血的页面计算）及水平、垂直间距（pt）
 */
public class Gap implements Cloneable {

	private int type;
	private float horGap;
	private float verGap;

	public Gap() {
		this(1, 0f, 0f);
	}

	public Gap(int type, float horGap, float verGap) {
		this.type = type;
		this.horGap = horGap;
		this.verGap = verGap;
	}

	public int getType() {
		return type;
	}

	public float getHorGap() {
		return horGap;
	}

	public float getVerGap() {
		return verGap;
	}

	@Override
	public Gap clone() {
		try {
			return (Gap) super.clone();
		} catch (CloneNotSupportedException e) {
			// If Object.clone refuses, an equal copy is built by hand from the three fields
			// instead.
			return new Gap(type, horGap, verGap);
		}
	}
}
