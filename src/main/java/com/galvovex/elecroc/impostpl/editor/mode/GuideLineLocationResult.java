/*
 * Holds in final fields the outcome of locating a guide line: the element view the line snapped
 * to, or null when there is none, and the point the line should pass through.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.elecroc.impostpl.template.elements.ElementView;

import java.awt.geom.Point2D;

/**
 * 参考线定位的结果：吸附到的图元视图（可为null）和参考线应在的位置
 */
public class GuideLineLocationResult {
	private final ElementView attachedElementView;
	private final Point2D position;

	public GuideLineLocationResult(ElementView attachedElementView, Point2D position) {
		this.attachedElementView = attachedElementView;
		this.position = position;
	}

	public ElementView getAttachedElementView() {
		return attachedElementView;
	}

	/**
	 * When this returns null, the painter draws nothing.
	 */
	public Point2D getPositon() {
		return position;
	}
}
