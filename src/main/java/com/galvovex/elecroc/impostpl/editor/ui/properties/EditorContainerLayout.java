/*
 * Lays out a container's visible children in rows (horizontal mode) or columns (vertical mode). It
 * wraps to a new row or column when the next child would pass the container's current width or
 * height. Each pass first caches every visible child's preferred size, then walks the children in
 * order. In horizontal mode every cell gets the tallest child's height, and in vertical mode every
 * cell gets the widest child's width. Constraints and add/remove notifications are ignored, and
 * the minimum and maximum sizes equal the preferred size.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑器容器布局
 * 控件依水平或竖直方式排列, 并自动折行, 折行时使用最大的字段高度(或宽度)对齐.
 */
class EditorContainerLayout implements LayoutManager2 {
    /** 是否水平排版 */
    private boolean horizontal = true;

    /**
     * hgap separates neighbours in a row and, in vertical mode, neighbouring columns; vgap
     * separates neighbours in a column and, in horizontal mode, neighbouring rows.
     */
    private int hgap;
    private int vgap;

    /**
     * 构造器
     * @param hgap 水平间隔
     * @param vgap 竖直间隔
     * @param horizontal 是否水平排版
     */
    EditorContainerLayout(int hgap, int vgap, boolean horizontal) {
        this.horizontal = horizontal;
        this.hgap = hgap;
        this.vgap = vgap;
    }

	/**
	 * @return 是否水平排版
	 */
	public boolean isHorizontal() {
		return horizontal;
	}

	/**
	 * @param horizontal 是否水平排版
	 */
	public void setHorizontal(boolean horizontal) {
		// Only the field changes here; nothing revalidates the container, so the new mode shows on
		// the next layout pass.
		this.horizontal = horizontal;
	}

	/**
     * Not used
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Not used
     */
    public void removeLayoutComponent(Component comp) {
    }

    /*
     * 计算理想尺寸
     * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
     */
    public Dimension preferredLayoutSize(Container parent) {
        if (horizontal)
            return getHorPreferredSize(parent);
        else
            return getVerPreferredSize(parent);
    }

    /**
     * Uses the container's current width for the wrap test, so the preferred height depends on how
     * wide the container already is. With width 0 and non-negative gaps, every visible child after
     * the first starts its own row.
     */
    private Dimension getHorPreferredSize(Container parent) {
        Component[] components = parent.getComponents();
        Insets insets = parent.getInsets();

        int prefWidth = 0, prefHeight = 0;
        int maxHeight = 0;

        Map<Component, Dimension> compSizeMap = new HashMap<Component, Dimension>();
        for (Component c : components) {
            if (!c.isVisible())
                continue;

            Dimension d = c.getPreferredSize();
            compSizeMap.put(c, d);
            // Every row is as tall as the tallest visible child overall, not just the tallest
            // child in that row.
            maxHeight = Math.max(d.height, maxHeight);
        }

        int x = insets.left;
        int y = insets.top;
        // Starts true so the first visible child is never wrapped, even when it is wider than the
        // available space.
        boolean wrapped = true;
        for (Component c : components) {
            if (!c.isVisible())
                continue;

            Dimension d = compSizeMap.get(c);
            // The test counts the trailing hgap. With insets 0, hgap 5 and width 100, children 40
            // wide go at x 0 and x 45, since 45+40+5 = 90 fits. A third child at x 90 needs 135 >
            // 100, so it moves to x 0 on the next row, at y = maxHeight + vgap.
            if (!wrapped && x + d.width + hgap > parent.getWidth() - insets.right) {
                x = insets.left;
                y += maxHeight + vgap;
                wrapped = false;
            } else {
                wrapped = false;
            }

            // Preferred width is the farthest right edge reached, without the trailing gap; each
            // row adds one full maxHeight to the height.
            prefWidth = Math.max(prefWidth, x + d.width);
            prefHeight = Math.max(prefHeight, y + maxHeight);
            x += d.width + hgap;
        }

        // The left and top insets are already inside x and y, so only the right and bottom insets
        // are added here.
        return new Dimension(prefWidth + insets.right, prefHeight + insets.bottom);
    }

    /**
     * Mirrors the horizontal case with the axes swapped: children stack downward, wrap into a new
     * column when the current height is exceeded, and each column is as wide as the widest visible
     * child.
     */
    private Dimension getVerPreferredSize(Container parent) {
        Component[] components = parent.getComponents();
        Insets insets = parent.getInsets();

        int prefWidth = 0, prefHeight = 0;
        int maxWidth = 0;

        Map<Component, Dimension> compSizeMap = new HashMap<Component, Dimension>();
        for (Component c : components) {
            if (!c.isVisible())
                continue;

            Dimension d = c.getPreferredSize();
            compSizeMap.put(c, d);
            maxWidth = Math.max(d.width, maxWidth);
        }

        int x = insets.left;
        int y = insets.top;
        boolean wrapped = true;
        for (Component c : components) {
            if (!c.isVisible())
                continue;

            Dimension d = compSizeMap.get(c);
            if (!wrapped && y + d.height + vgap > parent.getHeight() - insets.bottom) {
                y = insets.top;
                x += maxWidth + hgap;
                wrapped = true;
            } else {
                wrapped = false;
            }

            prefHeight = Math.max(prefHeight, y + d.height);
            prefWidth = Math.max(prefWidth, x + maxWidth);
            y += d.height + vgap;
        }

        return new Dimension(prefWidth + insets.right, prefHeight + insets.bottom);
    }

    /**
     * Minimum and maximum sizes both return the preferred size, so the container reports no room
     * to shrink or grow beyond its wrapped size at the current width.
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /*
     * 放置组件
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
    public void layoutContainer(Container parent) {
        if (horizontal)
            layoutContainerHor(parent);
        else
            layoutContainerVer(parent);
    }

    /**
     * Places children using the container's current width. Sizes are cached first, so each child's
     * preferred size is asked for once and the same values drive both the wrap test and setBounds.
     */
    private void layoutContainerHor(Container parent) {
		int parentWid = parent.getWidth();

        int maxHeight = 0;

		// 先计算组件的理想大小, 再按理想大小放置组件
		Map<Component, Dimension> compSizeMap = new HashMap<Component, Dimension>();

        int count = parent.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }

            Dimension d = c.getPreferredSize();
			compSizeMap.put(c, d);
            maxHeight = Math.max(d.height, maxHeight);
        }

		Insets insets = parent.getInsets();
		int x = insets.left, y = insets.top;
        boolean wrapped = true;
        for (int i = 0; i < count; i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }

            Dimension d = compSizeMap.get(c);
            if (!wrapped && x + d.width + hgap > parentWid - insets.right) {
                x = insets.left;
                y += maxHeight + vgap;
                wrapped = false;
            } else {
                wrapped = false;
            }

            // Each child keeps its preferred width but is stretched to the shared maxHeight, so
            // shorter children fill the row's full height.
            c.setBounds(x, y, d.width, maxHeight);
            x += d.width + hgap;
		}
	}

    private void layoutContainerVer(Container parent) {
		int parentHei = parent.getHeight();

        int maxWidth = 0;

		// 先计算组件的理想大小, 再按理想大小放置组件
		Map<Component, Dimension> compSizeMap = new HashMap<Component, Dimension>();

        int count = parent.getComponentCount();
        for (int i = 0; i < count; i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }

            Dimension d = c.getPreferredSize();
			compSizeMap.put(c, d);
            maxWidth = Math.max(d.width, maxWidth);
        }

		Insets insets = parent.getInsets();
		int x = insets.left, y = insets.top;
        boolean wrapped = true;
        for (int i = 0; i < count; i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }

            Dimension d = compSizeMap.get(c);
            if (!wrapped && y + d.height + vgap > parentHei - insets.bottom) {
                y = insets.top;
                x += maxWidth + hgap;
                wrapped = false;
            } else {
                wrapped = false;
            }

            // Each child keeps its preferred height but gets the common column width maxWidth.
            c.setBounds(x, y, maxWidth, d.height);
            y += d.height + vgap;
		}
	}

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {}

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
		return .0f;
	}

    @Override
    public float getLayoutAlignmentY(Container target) {
		return .0f;
	}

    /**
     * No sizes are kept between calls, so there is nothing to discard; every query recomputes from
     * the children.
     */
    @Override
    public void invalidateLayout(Container target) {}
}
