/*
 * Holds one page's sheet together with the settings of a cut or fold on it: the cell row and
 * column, direction, whether the cut is inward, the cutter type, which side, and margins. Code
 * elsewhere builds these with only the sheet, which leaves the numbers at 0, the enums null and
 * the flags false.
 */
package com.galvovex.elecroc.framework.origami;

import java.util.LinkedList;

/**
 * 右侧页面的矩形模型
 */
public class PageRectModel {
    /**
     * Package-private, so classes in this package can read the sheet directly as well as through
     * getSheet.
     */
    LinkedList<LinkedList<FoldQ>> sheet;        //sheet数据
    private int cutterRow;                      //切割所在的行
    private int cutterCol;                      //切割所在的列
    private CutterDirection direction;          //切割方向
    private boolean inward;                     //切割方式 true=中间 false=旁边
    private CutterType cutterType;              //切割类型
    private boolean isLeft;                    //true=左侧 false=右侧
    private int marginX;
    private int marginY;

    /**
     * Keeps the list itself rather than a copy, so changes to the sheet are seen by whoever else
     * holds it.
     */
    public PageRectModel(LinkedList<LinkedList<FoldQ>> sheet) {
        this.sheet = sheet;
    }

    /**
     * Sets every field at once, for a page whose cut settings are already known.
     */
    public PageRectModel(LinkedList<LinkedList<FoldQ>> sheet, int cutterRow, int cutterCol, CutterDirection direction, boolean inward, CutterType cutterType, boolean isLeft, int marginX, int marginY) {
        this.sheet = sheet;
        this.cutterRow = cutterRow;
        this.cutterCol = cutterCol;
        this.direction = direction;
        this.inward = inward;
        this.cutterType = cutterType;
        this.isLeft = isLeft;
        this.marginX = marginX;
        this.marginY = marginY;
    }

    public LinkedList<LinkedList<FoldQ>> getSheet() {
        return sheet;
    }

    public void setSheet(LinkedList<LinkedList<FoldQ>> sheet) {
        this.sheet = sheet;
    }

    public int getCutterRow() {
        return cutterRow;
    }

    public void setCutterRow(int cutterRow) {
        this.cutterRow = cutterRow;
    }

    public int getCutterCol() {
        return cutterCol;
    }

    public void setCutterCol(int cutterCol) {
        this.cutterCol = cutterCol;
    }

    public CutterDirection getDirection() {
        return direction;
    }

    public void setDirection(CutterDirection direction) {
        this.direction = direction;
    }

    public boolean isInward() {
        return inward;
    }

    public void setInward(boolean inward) {
        this.inward = inward;
    }

    public CutterType getCutterType() {
        return cutterType;
    }

    public void setCutterType(CutterType cutterType) {
        this.cutterType = cutterType;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }

    public int getMarginX() {
        return marginX;
    }

    public void setMarginX(int marginX) {
        this.marginX = marginX;
    }

    public int getMarginY() {
        return marginY;
    }

    public void setMarginY(int marginY) {
        this.marginY = marginY;
    }
}
