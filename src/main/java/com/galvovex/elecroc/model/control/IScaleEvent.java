package com.galvovex.elecroc.model.control;

/**
 * Tells the owner of a ScaleCtrl whether fit-to-page related controls apply.
 */
public interface IScaleEvent {

    void fitPage(boolean enable);
}
