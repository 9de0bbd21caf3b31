/*
 * Shared singleton float rectangle whose getHeight reports 0 whatever its fields hold; the private
 * constructor leaves getInstance as the only source.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import java.awt.geom.Rectangle2D;

/**
 * 高度始终为0的矩形
 */
@SuppressWarnings("serial")
public class NullRectangle2D extends Rectangle2D.Float {
    private static final NullRectangle2D instance = new NullRectangle2D();

    private NullRectangle2D() {
    }

    public static NullRectangle2D getInstance() {
        return instance;
    }

    @Override
    public double getHeight() {
        return 0;
    }
}
