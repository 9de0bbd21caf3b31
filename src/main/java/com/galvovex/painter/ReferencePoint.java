package com.galvovex.painter;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Points of reference for a selectable component.
 *
 */
public enum ReferencePoint {

    /**
     * Nine anchors on a 3x3 grid. Each constant belongs to exactly one row predicate and exactly
     * one column predicate.
     */
    TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT;

    /**
     * @return <code>true</code> if the reference point represents a component that resides on the top row, otherwise
     *         <code>false</code>.
     */
    public boolean isTopRow()
    {
        return (this == TOP_LEFT || this == TOP_CENTER || this == TOP_RIGHT);
    }

    /**
     * @return <code>true</code> if the reference point represents a component that resides on the bottom row, otherwise
     *         <code>false</code>.
     */
    public boolean isBottomRow()
    {
        return (this == BOTTOM_LEFT || this == BOTTOM_CENTER || this == BOTTOM_RIGHT);
    }

    /**
     * @return <code>true</code> if the reference point represents a component that resides on the left column, otherwise
     *         <code>false</code>.
     */
    public boolean isLeftColumn()
    {
        return (this == BOTTOM_LEFT || this == CENTER_LEFT || this == TOP_LEFT);
    }

    /**
     * @return <code>true</code> if the reference point represents a component that resides on the right column,
     *         otherwise <code>false</code>.
     */
    public boolean isRightColumn()
    {
        return (this == BOTTOM_RIGHT || this == CENTER_RIGHT || this == TOP_RIGHT);
    }

    /**
     * @return <code>true</code> if the reference point represents a component that resides on the center row,
     *         otherwise <code>false</code>.
     */
    public boolean isCenterRow()
    {
        return (this == CENTER_LEFT || this == CENTER || this == CENTER_RIGHT);
    }

    /**
     * @return <code>true</code> if the reference point represents a component that resides on the center column,
     *         otherwise <code>false</code>.
     */
    public boolean isCenterColumn()
    {
        return (this == TOP_CENTER || this == CENTER || this == BOTTOM_CENTER);
    }

    /**
     * 
     * Get the location relative to the rectangle bounds.
     * 
     * @param rect
     *            the rectangle's bounds against which to specify the location.
     * @return the location relative to the bounds specified by <code>rect</code>.
     */
    public Point getLocation(Rectangle rect)
    {

        // Example: for rect (10, 20, 100, 50), CENTER gives (60, 45) and BOTTOM_RIGHT gives (110,
        // 70). Right and bottom points lie at x + width and y + height, one past the last pixel.
        // Halves truncate, so width 101 gives an offset of 50.
        switch (this)
        {
            case BOTTOM_LEFT:
                return new Point(rect.x, rect.y + rect.height);

            case BOTTOM_CENTER:
                return new Point(rect.x + rect.width / 2, rect.y + rect.height);

            case BOTTOM_RIGHT:
                return new Point(rect.x + rect.width, rect.y + rect.height);

            case CENTER_LEFT:
                return new Point(rect.x, rect.y + rect.height / 2);

            case CENTER:
                return new Point(rect.x + rect.width / 2, rect.y + rect.height / 2);

            case CENTER_RIGHT:
                return new Point(rect.x + rect.width, rect.y + rect.height / 2);

            case TOP_LEFT:
                return new Point(rect.x, rect.y);

            case TOP_CENTER:
                return new Point(rect.x + rect.width / 2, rect.y);

            case TOP_RIGHT:
                return new Point(rect.x + rect.width, rect.y);
        }

        // Every current constant returns inside the switch. This line is reached only by a
        // constant that has no case.
        return null;
    }
;
}
