/*
 * Side of the sheet that the cutter acts on, as read by DrawPage's previews.
 */
package com.galvovex.elecroc.origami;

public enum CutterDirection {
    top,
    bottom,
    left,
    right
}
