package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

/**
 * 停靠组件方向
 */
public enum Direction {
    /**
     * 水平方向
     */
    HORIZONTAL,
    /**
     * 垂直方向
     */
    VERTICAL
}
