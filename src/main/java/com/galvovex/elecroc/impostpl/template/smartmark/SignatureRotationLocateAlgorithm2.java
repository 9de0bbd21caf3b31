/*
 * Base class for rotation strategies that return x and y mark offsets, with the same reflective
 * factory as SignatureRotationLocateAlgorithm.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.page.Page;

public abstract class SignatureRotationLocateAlgorithm2 {
    /**
     * The factory works only for classes with an accessible no-argument constructor, so it cannot
     * build inner classes. Failures become a RuntimeException with a fixed message.
     */
    public static SignatureRotationLocateAlgorithm2 createInstance(Class<? extends SignatureRotationLocateAlgorithm2> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("create signatureRotationLocateAlgorithm failed");
        }
    }

    protected abstract float markXOffset(Page page);
    protected abstract float markYOffset(Page page);
}
