/*
 * Places a signature strip for 0-degree rotation. The rectangle starts at the front bleed bounds'
 * minimum corner, spans the full bleed height, and is half the width difference between bleed and
 * local bounds.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.values.PageBleedValue;

import java.awt.geom.Rectangle2D;

public class SignatureRotation0LocateAlgorithm extends SignatureRotationLocateAlgorithm {
    public SignatureRotation0LocateAlgorithm() {}

    protected Rectangle2D positionSignatureRectangle2D(Page page) {
        double x = page.getLocalBleedBounds(Side.FRONT).getMinX();
        double y = page.getLocalBleedBounds(Side.FRONT).getMinY();
        // Example: a bleed width of 210 and a local width of 200 give a strip 5 wide.
        double w = (page.getLocalBleedBounds(Side.FRONT).getWidth() - page.getLocalBounds().getWidth()) / 2.0D;
        double h = page.getLocalBleedBounds(Side.FRONT).getHeight();
        return new Rectangle2D.Double(x, y, w, h);
    }

    protected float markXOffset(Page page) {
        return new PageBleedValue(page, 2).scale(-1.0F).getValue();
    }
}
