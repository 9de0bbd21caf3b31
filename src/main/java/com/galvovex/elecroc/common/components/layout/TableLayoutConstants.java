package com.galvovex.elecroc.common.components.layout;

/**
 * Contains names attached to 2 policies: <br>
 * 1. align policy <br>
 * 2. fill policy
 * 
 * 表格单元对齐策略
 */
public interface TableLayoutConstants {

    /** Align at the left or top edge. */
    public static final int LEFT = 0, TOP = LEFT;

    /** Align at the center */
    public static final int CENTER = 1;

    /** Fill alignment (stretch) */
    public static final int FULL = 2;

    /** Align at the bottom or right. */
    public static final int BOTTOM = 3, RIGHT = BOTTOM;

    /** Size constant: the column or row fills the remaining space. */
    public static final double FILL = -1.0;

    /**
     * Indention constant. Sets the column or row size to preferred, that means, a component must give its
     * preferred width/height. The preferred size is got from getPreferredSize() - method.
     */
    public static final double PREFERRED = -2.0;

    /**
     * Indention constant. Sets the column or row size to minimum, that means, a component must give its
     * minimum width/height. The minimum size is got from getMinimumSize().
     */
    public static final double MINIMUM = -3.0;

    /** Minimum align value. */
    public static final int MIN_ALIGN = LEFT;

    /** Maximum align value. */
    public static final int MAX_ALIGN = BOTTOM;
}
