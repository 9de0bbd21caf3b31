package com.galvovex.elecroc.model.output.screen;

/**
 * 点形信息: a screen dot shape, by its internal and display names and its screening mode.
 */
public interface IShape extends Cloneable {

    public String getDisplayName();

    public void setDisplayName(String displayName);

    public String getShapeName();

    public void setShapeName(String shapeName);

    public ScreenMode getType();

    public void setType(ScreenMode type);
}
