/*
 * Names an edge of a gutter, or its middle, that a position refers to.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

/**
 * 相对于间隔（gutter）的位置
 */
public enum GutterPosition {
	LEFT, RIGHT, TOP, BOTTOM, CENTER;
}
