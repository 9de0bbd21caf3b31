package com.galvovex.elecroc.common.components;

import com.galvovex.elecroc.common.util.DoubleDimension;

/**
 * A {@link PageDefinition} is the model for the page size, the page padding and the page
 * orientation.
 *
 * Keep in mind that getPageSize returns the size from paper definition. To get the size of a page
 * including the padding call {@link #getOuterPageSize()} instead.
 *
 */
public class PageDefinition implements Cloneable {

    /**
     * Orientation only decides at construction whether preset width and height are swapped.
     * Changing it later leaves pageSize as it is.
     */
    private PageOrientation pageOrientation;
    /** the page size regardless the orientation */
    private DoubleDimension pageSize;
    /** the padding at the top of the page in points */
    private double topBorder = 20.0;
    /** the padding at the bottom of the page in points */
    private double bottomBorder = 20.0;
    /** the padding at the left of the page in points */
    private double leftBorder = 20.0;
    /** the padding at the right of the page in points */
    private double rightBorder = 20.0;

    /**
     * The definition of the pagesize of this page area constraint in portrait
     * orientation.
     * 
     * @param pageFormatPreset
     *            the page size
     */
    public PageDefinition(PageFormatPreset pageFormatPreset) {
        this(pageFormatPreset, PageOrientation.PORTRAIT);
    }

    /**
     * Creates the definition for this page area.
     * 
     * @param pageFormatPreset
     *            the page size
     * @param width
     *            the page width only used if pageFormat is
     *            {@link PageFormatPreset#CUSTOM}
     * @param height
     *            the page height only used if pageFormat is
     *            {@link PageFormatPreset#CUSTOM}
     */
    public PageDefinition(PageFormatPreset pageFormatPreset, double width,
            double height) {
        this(pageFormatPreset, PageOrientation.PORTRAIT, width, height);
    }

    public PageDefinition(PageFormatPreset pageFormatPreset,
            PageOrientation pageOrientation) {
        // The 0 width and height are ignored for presets. With CUSTOM this constructor yields a 0
        // x 0 page.
        this(pageFormatPreset, pageOrientation, 0.0d, 0.0d);
    }

    /**
     * The definition of the pagesize and -orientation of this page area
     * constraint.
     * 
     * 
     * @param pageFormatPreset
     *            the page size
     * @param pageOrientation
     *            the page orientation
     * @param width
     *            the page width only used if pageFormat is
     *            {@link PageFormatPreset#CUSTOM}
     * @param height
     *            the page height only used if pageFormat is
     *            {@link PageFormatPreset#CUSTOM}
     */
    public PageDefinition(PageFormatPreset pageFormatPreset,
            PageOrientation pageOrientation, double width, double height) {
        // Both arguments are checked before any field is set, so a rejected call leaves no partial
        // object.
        if (pageFormatPreset == null) {
            throw new IllegalArgumentException(
                    "pageFormatPreset must not be null");
        }
        if (pageOrientation == null) {
            throw new IllegalArgumentException(
                    "pageOrientation must not be null");
        }
        this.pageOrientation = pageOrientation;
        // calculate the page pageSize
        if (pageFormatPreset == PageFormatPreset.CUSTOM) {
            // Custom sizes are taken as given and never swapped for LANDSCAPE.
            pageSize = new DoubleDimension(width, height);
        } else if (pageOrientation == PageOrientation.PORTRAIT) {
            // these are constant
            pageSize = new DoubleDimension(pageFormatPreset.getWidth(),
                    pageFormatPreset.getHeight());
        } else {
            // flip dimensions
            pageSize = new DoubleDimension(pageFormatPreset.getHeight(),
                    pageFormatPreset.getWidth());
        }
    }

    public PageOrientation getPageOrientation() {
        return pageOrientation;
    }

    /**
     * Sets the page orientation. The page size is not changed; call
     * {@link #setPageSize(DoubleDimension)} to adjust it.
     * 
     * @param pageOrientation
     *            the page orientation
     */
    public void setPageOrientation(PageOrientation pageOrientation) {
        this.pageOrientation = pageOrientation;
    }

    /**
     * The page pageSize is the size taken from the
     * {@link PageFormatPreset} enum except in custom case. In this case the
     * pageSize can be set to any value.
     * 
     * @return the page size
     */
    public DoubleDimension getPageSize() {
        return pageSize;
    }

    /**
     * Sets the page size.
     * 
     * @param pageSize
     *            the page size
     */
    public void setPageSize(DoubleDimension pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns the name of the {@link PageFormatPreset} ("a4", "usletter", ...)
     * matching this page definition.
     * 
     * @return the nice page size name
     */
    public String getNiceName() {
        // No preset is stored. The name comes from whatever preset matches the current size and
        // settings.
        PageFormatPreset preset = PageFormatPreset.getPreset(this);
        return preset.toString();
    }

    /**
     * The pageSize of a page without the borders.
     * 
     * @return the pageSize
     */
    public DoubleDimension getInnerPageSize() {
        // Same as getPageSize: returns the stored object itself, which callers then share with
        // this definition.
        return pageSize;
    }

    /**
     * The pageSize of a page including all borders.
     * 
     * @return the pageSize plus the borders.
     */
    public DoubleDimension getOuterPageSize() {
        // Borders are added on both sides. Example: 100 x 200 with the default 20 borders gives
        // 140 x 240.
        return new DoubleDimension(pageSize.getWidth() + leftBorder
                + rightBorder, pageSize.getHeight() + topBorder + bottomBorder);
    }

    /**
     * The pixel value of the top border in points.
     * 
     * @return the top border
     */
    public double getTopBorder() {
        return topBorder;
    }

    /**
     * The pixel value of the bottom border in points.
     * 
     * @return the bottom border
     */
    public double getBottomBorder() {
        return bottomBorder;
    }

    /**
     * The pixel value of the left border in points.
     * 
     * @return the left border
     */
    public double getLeftBorder() {
        return leftBorder;
    }

    /**
     * The pixel value of the right border in points.
     * 
     * @return the right border
     */
    public double getRightBorder() {
        return rightBorder;
    }

    /**
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PageDefinition that = (PageDefinition) o;

        // Double.compare treats NaN as equal to NaN, and 0.0 as different from -0.0.
        if (Double.compare(that.bottomBorder, bottomBorder) != 0) {
            return false;
        }
        if (Double.compare(that.leftBorder, leftBorder) != 0) {
            return false;
        }
        if (Double.compare(that.rightBorder, rightBorder) != 0) {
            return false;
        }
        if (Double.compare(that.topBorder, topBorder) != 0) {
            return false;
        }
        if (pageOrientation != that.pageOrientation) {
            return false;
        }
        // Requires pageSize to be non-null, as hashCode does.
        if (!pageSize.equals(that.pageSize)) {
            return false;
        }

        return true;
    }

    /**
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        // Combines the fields with multiplier 29, in the same order equals checks them.
        // pageOrientation must be non-null here.
        result = pageOrientation.hashCode();
        result = 29 * result + pageSize.hashCode();
        // 0.0 and -0.0 both hash to 0, although equals tells them apart. Unequal objects may share
        // a hash, so this is allowed.
        temp = topBorder != +0.0d ? Double.doubleToLongBits(topBorder) : 0L;
        // Folds the high and low 32 bits of the double into one int.
        result = 29 * result + (int) (temp ^ (temp >>> 32));
        temp = bottomBorder != +0.0d ? Double.doubleToLongBits(bottomBorder)
                : 0L;
        result = 29 * result + (int) (temp ^ (temp >>> 32));
        temp = leftBorder != +0.0d ? Double.doubleToLongBits(leftBorder) : 0L;
        result = 29 * result + (int) (temp ^ (temp >>> 32));
        temp = rightBorder != +0.0d ? Double.doubleToLongBits(rightBorder) : 0L;
        result = 29 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Orientation is not printed, so two definitions differing only in orientation give the
        // same text.
        final StringBuilder sb = new StringBuilder(
                "PageDefinition{pageSize=").append(pageSize)
                .append(", topBorder=").append(topBorder)
                .append(", bottomBorder=").append(bottomBorder)
                .append(", leftBorder=").append(leftBorder)
                .append(", rightBorder=").append(rightBorder).append("}");
        return sb.toString();
    }

    /**
     * Clones the pageDefinition. Every member but {@link #pageOrientation} is
     * cloned, this is an enum or a pointer to an immutable value. {@link #pageSize}
     * has a new value.
     * 
     * @return the cloned pageDefinition.
     */
    @Override
    public PageDefinition clone() {
        PageDefinition clone = null;
        try {
            // super.clone already copies every field. Only pageSize is replaced with a new
            // DoubleDimension, so the copy does not share the size object.
            clone = (PageDefinition) super.clone();
            clone.pageOrientation = this.pageOrientation;
            clone.pageSize = new DoubleDimension(pageSize.getWidth(),
                    pageSize.getHeight());
            clone.topBorder = topBorder;
            clone.bottomBorder = bottomBorder;
            clone.leftBorder = leftBorder;
            clone.rightBorder = rightBorder;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable; otherwise null would be
            // returned.
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Prints the preset name for a portrait A4 definition.
     */
    public static void main(String[] args) {
        PageDefinition page = new PageDefinition(PageFormatPreset.A4);
        System.out.println(page.getNiceName());
    }

}
