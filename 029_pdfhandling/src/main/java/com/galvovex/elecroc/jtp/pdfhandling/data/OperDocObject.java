/*
 * Extends the document interface with access to its OperPage list.
 */
package com.galvovex.elecroc.jtp.pdfhandling.data;

import com.galvovex.elecroc.jtp.pdfhandling.IDocObject;

import java.util.List;

public interface OperDocObject extends IDocObject {

    List<OperPage> getOperPageList();
}
