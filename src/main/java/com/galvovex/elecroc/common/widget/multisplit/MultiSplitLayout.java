/*
 * Lays out a MultiSplitPane's components in a single row or column, reading the pane's own
 * component, divider and weight collections; the add and remove callbacks do nothing. Space left
 * after the dividers is shared out by each component's weight divided by the sum of all weights. A
 * divider goes after every component but the last. Minimum and preferred sizes sum the children
 * along the split axis and take the largest across it.
 */
package com.galvovex.elecroc.common.widget.multisplit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * 用于分隔多个 Component 之间的布局.
 */
public class MultiSplitLayout implements LayoutManager2 {

    @SuppressWarnings("unused")
    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    /**
     * Both alignments centre the container when an enclosing layout honours alignment.
     */
    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    /**
     * Nothing is cached between layouts, so there is nothing to discard.
     */
    @Override
    public void invalidateLayout(Container target) {
        ;
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @SuppressWarnings("unused")
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void layoutContainer(Container parent) {
        MultiSplitPane splitPane = (MultiSplitPane) parent;
        int dividerSize = splitPane.getDividerSize();
        int compCount = splitPane.components.size();
        int dividerCount = splitPane.dividers.size();

        Insets insets = parent.getInsets();
        int x = insets.left;
        int y = insets.top;
        int wid = parent.getWidth() - insets.left - insets.right;
        int hei = parent.getHeight() - insets.top - insets.bottom;
        // Only the axis being split loses the divider space; the other total goes unused for that
        // orientation.
        int totalWidth = wid - (dividerCount * dividerSize);
        int totalHeight = hei - (dividerCount * dividerSize);

        boolean horSplit = splitPane.getOrientation() == Orientation.HORIZONTAL;

        // 计算所有 weight 之和.
        float totalWeights = 0F;
        for (Float w : splitPane.compWeightMap.values()) {
            totalWeights += w;
        }

        // Children are walked in container order and dividers skipped: m counts components seen,
        // and n indexes the next divider to place. Dividers are therefore positioned from the
        // dividers list, not from their own container index.
        for (int i = 0, n = 0, m = 0; i < compCount + dividerCount; i++) {
            Component c = parent.getComponent(i);
            if (!(c instanceof Divider)) {
                int size;

                // 无论水平分割还是垂直分割, 最后一个组件长宽均要占据剩余空间.
                if (++m == compCount) {
                    // The last component takes whatever remains, which absorbs pixels lost when
                    // earlier sizes are truncated to int. Example: width 305, divider 5, weights 1
                    // and 2 give a totalWidth of 300. The first size is 100, the divider sits at
                    // 100, and the last size is 305 - 105 = 200.
                    if (horSplit) {
                        size = parent.getWidth() - insets.right - x;
                    } else {
                        size = parent.getHeight() - insets.bottom - y;
                    }
                } else {
                    // Weights are relative, so dividing by the sum means they need not add up to
                    // 1.
                    float weight = splitPane.compWeightMap.get(c) / totalWeights;
                    // 当水平分割, 计算水平宽度; 当垂直分割, 计算垂直高度.
                    size = (int) (weight * (horSplit ? totalWidth : totalHeight));
                }

                if (horSplit) {
                    c.setBounds(x, y, size, hei);
                    x += size;
                    if (n < dividerCount) {
                        splitPane.dividers.get(n++).setBounds(x, y, dividerSize, hei);
                        x += dividerSize;
                    }
                } else {
                    c.setBounds(x, y, wid, size);
                    y += size;
                    if (n < dividerCount) {
                        splitPane.dividers.get(n++).setBounds(x, y, wid, dividerSize);
                        y += dividerSize;
                    }
                }
            }
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return calcLayoutSize(parent, false);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return calcLayoutSize(parent, true);
    }

    @SuppressWarnings("unused")
    @Override
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * The loop uses getComponentCount, which includes dividers, so it skips them and adds their
     * space once as dividerSize times the divider count. The cross-axis value is the larger of the
     * inset total and each child's extent.
     */
    private Dimension calcLayoutSize(Container parent, boolean prefSize) {
        MultiSplitPane splitPane = (MultiSplitPane) parent;
        int dividerSize = splitPane.getDividerSize();
        int compCount = splitPane.getComponentCount();
        int dividerCount = splitPane.dividers.size();
        Insets insets = parent.getInsets();
        int wid = insets.left + insets.right;
        int hei = insets.top + insets.bottom;

        if (splitPane.getOrientation() == Orientation.HORIZONTAL) {
            wid += dividerSize * dividerCount;
        } else {
            hei += dividerSize * dividerCount;
        }

        for (int i = 0; i < compCount; i++) {
            Component c = parent.getComponent(i);
            if (c instanceof Divider) {
                continue;
            }
            Dimension size = prefSize ? c.getPreferredSize() : c.getMinimumSize();
            if (splitPane.getOrientation() == Orientation.HORIZONTAL) {
                wid += size.width;
                hei = Math.max(hei, size.height);
            } else {
                hei += size.height;
                wid = Math.max(wid, size.width);
            }
        }

        return new Dimension(wid, hei);
    }

}
