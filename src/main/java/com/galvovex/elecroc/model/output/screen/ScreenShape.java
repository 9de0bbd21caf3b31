/*
 * Describes one dot shape by its internal name, display name and screening mode, with value
 * equality over all three fields and a copy method that ScreenParam uses to give each parameter
 * its own shape.
 */
package com.galvovex.elecroc.model.output.screen;

/**
 * 点形信息
 */
public class ScreenShape implements IShape {

    private String shapeName;
    private String displayName;
    private ScreenMode type;

    /**
     * Empty names and AMPLITUDE; ScreenParam's setDefault later names such a shape Round without
     * changing its mode.
     */
    public ScreenShape() {
        this("", "", ScreenMode.AMPLITUDE);
    }

    public ScreenShape(String shape, String displayName, ScreenMode type) {
        this.shapeName = shape;
        this.displayName = displayName;
        this.type = type;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getShapeName() {
        return this.shapeName;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }

    public ScreenMode getType() {
        return this.type;
    }

    public void setType(ScreenMode type) {
        this.type = type;
    }

    /**
     * Returns the display name, so anything that prints shapes shows it rather than the internal
     * name.
     */
    @Override
    public String toString() {
        return this.displayName;
    }

    @Override
    public Object clone() {
        try {
            // super.clone already copies all three fields, and strings and enum constants are
            // immutable, so the copy shares no mutable state with this shape.
            ScreenShape newShape = (ScreenShape) super.clone();

            newShape.shapeName = this.shapeName;
            newShape.displayName = this.displayName;

            newShape.type = this.type;

            return newShape;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();

        }
    }

    @Override
    public boolean equals(Object o) {
        // Requires exactly the same class, so a subclass instance never equals a ScreenShape; null
        // names throw NullPointerException here and in hashCode.
        if ((o == null) || (o.getClass() != this.getClass())) {
            return false;
        }

        ScreenShape another = (ScreenShape) o;

        if (this.shapeName.equals(another.shapeName)
                && this.displayName.equals(another.displayName)
                && this.type == another.type) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Sums the hashes of the same three fields that equals compares, so equal shapes always
        // hash alike.
        return this.shapeName.hashCode() + this.displayName.hashCode()
                + this.type.hashCode();
    }
}
