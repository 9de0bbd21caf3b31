package com.galvovex.elecroc.module.impostpl.sheetitems;

/**
 * What a sheet item's transform depends on: the face being drawn and the page content size
 * (negative when the page's own bounding box is to be used).
 */
public class AffineTransformContext {

    float pageContentWidth;

    float pageContentHeight;

    boolean onFrontFace;

    public AffineTransformContext(float pageContentWidth, float pageContentHeight, boolean onFrontFace) {
        this.pageContentWidth = pageContentWidth;
        this.pageContentHeight = pageContentHeight;
        this.onFrontFace = onFrontFace;
    }

    public float getPageContentWidth() {
        return pageContentWidth;
    }

    public float getPageContentHeight() {
        return pageContentHeight;
    }

    public boolean isOnFrontFace() {
        return onFrontFace;
    }
}
