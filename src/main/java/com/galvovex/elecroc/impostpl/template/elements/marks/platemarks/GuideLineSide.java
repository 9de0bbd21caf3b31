/*
 * Defines the four directions a guide line can face, each paired with a Rotation and a display
 * word that getName and toString return. For a given direction and an onRight flag, it picks two
 * reference points: the point on the parent sheet where the guide line is anchored, and the point
 * on the guide line itself that is placed there.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;

/**
 * 规矩线的朝向。UP、DOWN 时规矩线贴在纸张的左或右边上，LEFT、RIGHT 时贴在上或下边上；
 * onRight 选择两条边中的哪一条
 */
public enum GuideLineSide {
	UP(Rotation.R0, R.WORD_UP), DOWN(Rotation.R180, R.WORD_DOWN), LEFT(Rotation.R270, R.WORD_LEFT), RIGHT(Rotation.R90, R.WORD_RIGHT);

	private final Rotation rotation;
	private final String name;

	private GuideLineSide(Rotation rotation, String name) {
		this.rotation = rotation;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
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
		// The default branch serves RIGHT, and any constant later added to the enum would also
		// take RIGHT's anchors.
		default:
			return onRight ? ReferencePoint.TOP_LEFT : ReferencePoint.BOTTOM_LEFT;
		}
	}

	/**
	 * 规矩线自身的定位点。规矩线跨在纸边上，中线在其长度1/4处：UP、DOWN 时定位于规矩线起始的一端，
	 * LEFT、RIGHT 时定位于其中心（GuideLine 的偏移量按此计算）
	 */
	public ReferencePoint getGuideLineAnchorPoint(boolean onRight) {
		switch (this) {
		case UP:
			return ReferencePoint.BOTTOM_CENTER;
		case DOWN:
			return ReferencePoint.TOP_CENTER;
		default:
			return ReferencePoint.CENTER;
		}
	}
}
