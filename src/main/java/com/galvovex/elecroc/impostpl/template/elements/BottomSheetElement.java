package com.galvovex.elecroc.impostpl.template.elements;

/**
 * 位于底层的图元：其他子图元不能移到它的下方
 */
public interface BottomSheetElement {
}
