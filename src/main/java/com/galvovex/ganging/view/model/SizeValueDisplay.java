/*
 * Width and height pair for table cells, sorted by area.
 */
package com.galvovex.ganging.view.model;

import com.galvovex.common.components.UnitValue;

/**
 * 表格中显示的尺寸（宽x高，单位pt），按面积排序
 */
public class SizeValueDisplay implements Comparable<SizeValueDisplay> {

    private float width;

    private float height;

    public SizeValueDisplay(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public int compareTo(SizeValueDisplay o) {
        // Ties on area fall back to width. For example, 2x8 and 4x4 both give 16, so 2x8 sorts
        // first.
        int r = Float.compare(width * height, o.width * o.height);
        return r != 0 ? r : Float.compare(width, o.width);
    }

    @Override
    public String toString() {
        // The two values are formatted through UnitValue with "x" between them.
        return UnitValue.toDisplayString(0, "x", null, width, height);
    }
}
