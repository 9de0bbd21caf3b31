package com.galvovex.elecroc.model.output;

/**
 * Marks the device type enum an output processor's properties are loaded for.
 */
public interface IDeviceType {
}
