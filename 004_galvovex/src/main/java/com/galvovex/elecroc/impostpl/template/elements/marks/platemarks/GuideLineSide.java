package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;

/**
 * 规矩线的朝向。UP、DOWN 时规矩线贴在纸张的左或右边上，LEFT、RIGHT 时贴在上或下边上；
 * onRight 选择两条边中的哪一条
 */
public enum GuideLineSide {
	UP(Rotation.R0), DOWN(Rotation.R180), LEFT(Rotation.R270), RIGHT(Rotation.R90);

	private final Rotation rotation;

	private GuideLineSide(Rotation rotation) {
		this.rotation = rotation;
	}

	public Rotation getGuideLineRotation() {
		return rotation;
	}

	/**
	 * 规矩线在纸张上的定位点
	 */
	public ReferencePoint getParentAnchorPoint(boolean onRight) {
		switch (this) {
		case UP:
			return onRight ? ReferencePoint.BOTTOM_LEFT : ReferencePoint.BOTTOM_RIGHT;
		case DOWN:
			return onRight ? ReferencePoint.BOTTOM_RIGHT : ReferencePoint.BOTTOM_LEFT;
		case LEFT:
			return onRight ? ReferencePoint.BOTTOM_LEFT : ReferencePoint.TOP_LEFT;
		default:
			return onRight ? ReferencePoint.TOP_LEFT : ReferencePoint.BOTTOM_LEFT;
		}
	}

	/**
	 * 规矩线自身的定位点：规矩线起始的一端（中线在其长度1/4处）
	 */
	public ReferencePoint getGuideLineAnchorPoint(boolean onRight) {
		switch (this) {
		case UP:
			return ReferencePoint.BOTTOM_CENTER;
		case DOWN:
			return ReferencePoint.TOP_CENTER;
		case LEFT:
			return ReferencePoint.CENTER_RIGHT;
		default:
			return ReferencePoint.CENTER_LEFT;
		}
	}
}
