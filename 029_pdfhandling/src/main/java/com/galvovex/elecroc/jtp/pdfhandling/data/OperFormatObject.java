/*
 * Extends the format interface with a typed getter for its OperDocObject.
 */
package com.galvovex.elecroc.jtp.pdfhandling.data;

import com.galvovex.elecroc.jtp.pdfhandling.IFormatObject;

public interface OperFormatObject extends IFormatObject {

    OperDocObject getOperDocObject();
}
