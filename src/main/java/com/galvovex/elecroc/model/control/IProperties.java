package com.galvovex.elecroc.model.control;

/**
 * Marks the device/processor properties (choices, lists) an IParamUI shows beside its IParamData.
 */
public interface IProperties {
}
