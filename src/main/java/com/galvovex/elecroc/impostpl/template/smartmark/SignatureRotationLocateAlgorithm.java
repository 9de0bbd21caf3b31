/*
 * Base class for rotation-specific signature placement, with a rectangle hook, an x-offset hook
 * and a reflective factory.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.page.Page;

import java.awt.geom.Rectangle2D;

public abstract class SignatureRotationLocateAlgorithm {

    protected abstract Rectangle2D positionSignatureRectangle2D(Page page);
    protected abstract float markXOffset(Page page);
    /**
     * The factory needs an accessible no-argument constructor. Any failure becomes a
     * RuntimeException with a fixed message.
     */
    public static SignatureRotationLocateAlgorithm createInstance(Class<? extends SignatureRotationLocateAlgorithm> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("create signatureRotationLocateAlgorithm failed");
        }
    }
}
