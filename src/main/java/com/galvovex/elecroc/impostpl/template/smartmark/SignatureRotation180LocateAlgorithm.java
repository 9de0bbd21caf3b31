/*
 * Places a signature strip for 180-degree rotation. The rectangle starts at the local bounds'
 * right edge and takes its width and height the same way as the 0-degree variant. The mark x
 * offset is the full local page width.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.geom.Rectangle2D;

public class SignatureRotation180LocateAlgorithm extends SignatureRotationLocateAlgorithm {
    public SignatureRotation180LocateAlgorithm() {}

    protected Rectangle2D positionSignatureRectangle2D(Page page) {
        double x = page.getLocalBounds().getMaxX();
        double y = page.getLocalBleedBounds(Side.FRONT).getMinY();
        double w = (page.getLocalBleedBounds(Side.FRONT).getWidth() - page.getLocalBounds().getWidth()) / 2.0D;
        double h = page.getLocalBleedBounds(Side.FRONT).getHeight();
        return new Rectangle2D.Double(x, y, w, h);
    }

    protected float markXOffset(Page page) {
        return page.getLocalWidth();
    }
}
