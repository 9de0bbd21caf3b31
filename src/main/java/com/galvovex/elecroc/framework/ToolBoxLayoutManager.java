/*
 * Places the container's visible children left to right in one row, each at its preferred width
 * and stretched to the inner height, with a fixed gap between neighbours. The preferred and
 * minimum sizes are the same: the sum of those widths plus the gaps and insets, by the tallest
 * preferred height. Hidden children take no space and add no gap.
 */
package com.galvovex.elecroc.framework;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the navigation buttons out in one row at their preferred widths, gap pixels apart, each as
 * tall as the box (NavButton fixes only its width).
 */
public class ToolBoxLayoutManager implements LayoutManager {

    private int gap;

    public ToolBoxLayoutManager(int gap) {
        this.gap = gap;
    }

    /**
     * Nothing is tracked per component, because each layout pass reads parent.getComponents()
     * again.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        int width = 0, height = 0, n = 0;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            width += d.width;
            height = Math.max(height, d.height);
            n++;
        }
        // n visible children need n - 1 gaps, and Math.max stops an empty row from getting a
        // negative width; widths 40 and 60 with gap 5 give 105.
        width += Math.max(0, n - 1) * gap;
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int x = insets.left;
        // Every child gets this inner height, not its own preferred height.
        int height = parent.getHeight() - insets.top - insets.bottom;
        for (Component c : parent.getComponents()) {
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            c.setBounds(x, insets.top, d.width, height);
            x += d.width + gap;
        }
    }
}
