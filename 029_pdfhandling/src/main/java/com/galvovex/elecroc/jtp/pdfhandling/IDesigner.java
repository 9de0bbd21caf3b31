/*
 * Gives a designer access to its undo history, zoom state and format object.
 */
package com.galvovex.elecroc.jtp.pdfhandling;

import com.galvovex.elecroc.common.components.ZoomModel;
import com.galvovex.elecroc.jtp.pdfhandling.undo.Undo;

public interface IDesigner {
    Undo getUndo();

    ZoomModel getZoomModel();

    IFormatObject getFormatObject();
}
