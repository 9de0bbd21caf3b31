/*
 * DrawPage handles Fold and Cut; Combine draws only the grid and counts.
 */
package com.galvovex.elecroc.framework.origami;

/**
 * 剪切刀操作类型
 */
enum CutterType
{
    Fold, Cut, Combine
}
