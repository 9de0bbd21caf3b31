/*
 * One layer of a cell: front and back numbers, which side faces up, a rotation, its grid cell, and
 * a second pair of new numbers set from outside.
 */
package com.galvovex.elecroc.framework.origami;

/**
 * 折叠元素
 */
public class FoldElem implements Cloneable, Foldable
{
    private int frontNo;
    private int backNo;
    private boolean back = false;
    private int rotate;
    private int row;
    private int col;
    private int newFrontNo;
    private int newBackNo;
    private Foldable foldable;

    /**
     * Turning over the X axis only changes which side faces up.
     */
    public void TurnX()
    {
        back = !back;
    }

    /**
     * Also adds 180 to rotate without wrapping, so two calls from false and 0 give back false and
     * rotate 360, not 0.
     */
    public void TurnY()
    {
        back = !back;
        rotate += 180;
    }

    public int getFrontNo()
    {
        return frontNo;
    }

    public void setFrontNo(int frontNo)
    {
        this.frontNo = frontNo;
    }

    public int getBackNo()
    {
        return backNo;
    }

    public void setBackNo(int backNo)
    {
        this.backNo = backNo;
    }

    public boolean isBack()
    {
        return back;
    }

    public void setBack(boolean back)
    {
        this.back = back;
    }

    public int getRotate()
    {
        return rotate;
    }

    public void setRotate(int rotate)
    {
        this.rotate = rotate;
    }

    public int getRow()
    {
        return row;
    }

    public void setRow(int row)
    {
        this.row = row;
    }

    public int getCol()
    {
        return col;
    }

    public void setCol(int col)
    {
        this.col = col;
    }

    public int getNewFrontNo()
    {
        return newFrontNo;
    }

    public void setNewFrontNo(int newFrontNo)
    {
        this.newFrontNo = newFrontNo;
    }

    public int getNewBackNo()
    {
        return newBackNo;
    }

    public void setNewBackNo(int newBackNo)
    {
        this.newBackNo = newBackNo;
    }

    public void setFoldable(Foldable foldable)
    {
        this.foldable = foldable;
    }

    /**
     * Overridden so classes in this package, such as DrawUtil.sheetClone, can call clone.
     * Cloneable makes super.clone copy every field instead of throwing.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }



}
