package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

/**
 * 位置
 */
public enum Position {
    /**
     * 顶部
     */
    TOP,
    /**
     * 底部
     */
    BOTTOM,
    /**
     * 左侧
     */
    LEFT,
    /**
     * 右侧
     */
    RIGHT
}
