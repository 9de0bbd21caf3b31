/*
 * Four single directions plus the horizontal and vertical axes.
 */
package com.galvovex.elecroc.impostpl.template;

/**
 * 方向：上、下、左、右，以及水平、垂直
 */
public enum Direction {
	UP, DOWN, LEFT, RIGHT, HORIZONTAL, VERTICAL;
}
