/*
 * DrawPage picks which part of the grid to redraw from these four values.
 */
package com.galvovex.elecroc.framework.origami;

/**
 * 剪切刀移动方向
 */
public enum CutterDirection
{
    top, bottom, left, right
}
