package com.galvovex.elecroc.model.control;

/**
 * Marks a parameter object that an IParamUI shows and fills.
 */
public interface IParamData {
}
