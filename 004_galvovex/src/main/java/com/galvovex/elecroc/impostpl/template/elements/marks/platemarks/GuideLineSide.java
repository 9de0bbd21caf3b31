package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

/**
 * 规矩线位于印版的哪一边
 */
public enum GuideLineSide {
	UP, DOWN, LEFT, RIGHT;
}
