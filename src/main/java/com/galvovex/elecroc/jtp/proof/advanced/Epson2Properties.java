package com.galvovex.elecroc.jtp.proof.advanced;

/**
 * Epson2打样设备的属性：与Epson相同的列表
 */
public class Epson2Properties extends EpsonProperties {
}
