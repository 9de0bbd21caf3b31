/*
 * Gives a designer's undo history, its zoom model and the format object that leads to the
 * document.
 */
package com.galvovex.elecroc.resource.pdfhandling;

import com.galvovex.elecroc.common.components.ZoomModel;
import com.galvovex.elecroc.resource.pdfhandling.undo.Undo;

public interface IDesigner {
	Undo getUndo();
	ZoomModel getZoomModel();
	IFormatObject getFormatObject();
}
