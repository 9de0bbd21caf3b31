package com.galvovex.elecroc.model.control;

/**
 * A parameter view that validates its input before the parameters are read.
 */
public interface ICheckableParam {

    boolean checkParam();
}
