/*
 * Single callback, stateChanged, for listeners of undo state.
 */
package com.galvovex.elecroc.resource.pdfhandling.undo;

/**
 * @Description: 撤销接口
 */

public interface UndoListener {
    void stateChanged();
}
