/*
 * Wraps one OperDocObject and returns that same object from both getters, once typed as the
 * general IDocObject.
 */
package com.galvovex.elecroc.jtp.pdfhandling.data;

import com.galvovex.elecroc.jtp.pdfhandling.IDocObject;

public class ImplOperFormat implements OperFormatObject {

    private OperDocObject operDocObj = null;

    public ImplOperFormat(final OperDocObject operDocObj) {

        this.operDocObj = operDocObj;
    }

    @Override
    public IDocObject getDocObject() {

        return this.operDocObj;
    }

    @Override
    public OperDocObject getOperDocObject() {

        return this.operDocObj;
    }

}
