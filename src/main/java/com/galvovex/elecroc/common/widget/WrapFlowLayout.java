/*
 * A FlowLayout that reports a preferred height tall enough for its wrapped rows. It sizes the
 * container to its parent's width, runs a layout pass, and measures down to the lowest visible
 * child. Without a parent it falls back to plain FlowLayout sizing.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

/**
 * 流式顺序布局。当空间不足换行时使用
 */
public class WrapFlowLayout extends FlowLayout {

	public WrapFlowLayout() {
		super();

	}

	public WrapFlowLayout(int align) {
		super(align);
	}

	public WrapFlowLayout(int align, int hgap, int vgap) {
		super(align, hgap, vgap);
	}

	@Override
	public Dimension preferredLayoutSize(Container container) {
		Container containerParent = container.getParent();

		if (containerParent == null) {
			return super.preferredLayoutSize(container);
		}

		// The width is what matters here: layoutContainer reads it to decide where rows break, and
		// the real height comes afterwards from getMaxY.
		container.setBounds(container.getX(), container.getY(),
				containerParent.getWidth(), 100); // 100: 乱写的没什么实际意义

		layoutContainer(container);
		return new Dimension(containerParent.getWidth(), getMaxY(container)
				+ getVgap());
	}

	private int getMaxY(Container container) {
		// Starting at vgap means an empty or all-hidden container reports a height of 2 * vgap,
		// e.g. 10 with FlowLayout's default gap of 5.
		int y = getVgap();

		int n = container.getComponentCount();

		for (int i = 0; i < n; i++) {
			Component c = container.getComponent(i);

			if (c.isVisible()) {
				y = Math.max(y, c.getY() + c.getHeight());
			}
		}

		return y;
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		// A fixed 10x10 minimum, independent of the children.
		return new Dimension(10, 10);
	}

}
