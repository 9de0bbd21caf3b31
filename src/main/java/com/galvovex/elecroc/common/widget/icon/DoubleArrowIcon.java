/*
 * Describes a double-arrow icon with a size, color and compass orientation, defaulting to size 8
 * and gray. As with the single arrow, north and south orientations are size wide and half the size
 * rounded up tall, and east and west swap the two.
 */
package com.galvovex.elecroc.common.widget.icon;

import com.galvovex.elecroc.common.annotation.InProgress;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;

public class DoubleArrowIcon implements Icon {
    private int size;
    private Color color;
    private int orientation;


    public DoubleArrowIcon(int orient) {
        this(8, Color.GRAY, orient);
    }

    public DoubleArrowIcon(Color color, int orient) {
        this(8, color, orient);
    }

    public DoubleArrowIcon(int size, Color color, int orient) {
        this.size = size;
        this.color = color;
        orientation = orient;
    }

    /**
     * Example: size 8 pointing west gives width (8+1)/2 = 4 and height 8; any orientation value
     * other than north or south takes the east-west sizes.
     */
    public int getIconHeight() {
        return (orientation == SwingConstants.NORTH || orientation == SwingConstants.SOUTH) ? (size + 1) / 2 : size;
    }

    public int getIconWidth() {
        return (orientation == SwingConstants.NORTH || orientation == SwingConstants.SOUTH) ? size : (size + 1) / 2;
    }

    @InProgress
    public void paintIcon(Component c_, Graphics g_, int x_, int y_) {
        g_.setColor(color);
        int w = getIconWidth();
        int h = getIconHeight();

        switch (orientation) {
            case SwingConstants.NORTH:
                break;
            case SwingConstants.SOUTH:
                break;
            case SwingConstants.WEST:
                break;
            case SwingConstants.EAST:
                break;
        }
    }//paintIcon(..)
}
