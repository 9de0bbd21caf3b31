/*
 * Holds one layer of paper: its front and back numbers, which face is up, its rotation in degrees,
 * its grid position and a second pair of face numbers. Changes to the rotation and to the new
 * numbers are pushed on to an attached Foldable, so setFoldable must be called before setRotate,
 * setNewFrontNo, setNewBackNo or TurnY. TurnX only flips the face; TurnY also adds 180, so
 * rotation grows 0, 180, 360 without wrapping.
 */
package com.galvovex.elecroc.origami;

public class FoldElem implements Cloneable, Foldable {
    private int frontNo;
    private int backNo;
    private boolean back = false;
    private int rotate;
    private int row;
    private int col;
    private int newFrontNo;
    private int newBackNo;
    private Foldable foldable;

    public void TurnX() {
        back = !back;
    }

    public void TurnY() {
        back = !back;
        rotate += 180;
        foldable.setRotate(rotate);
    }

    public int getFrontNo() {
        return frontNo;
    }

    public void setFrontNo(int frontNo) {
        this.frontNo = frontNo;
    }

    public int getBackNo() {
        return backNo;
    }

    public void setBackNo(int backNo) {
        this.backNo = backNo;
    }

    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        this.back = back;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
        foldable.setRotate(rotate);
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getNewFrontNo() {
        return newFrontNo;
    }

    public void setNewFrontNo(int newFrontNo) {
        this.newFrontNo = newFrontNo;
        foldable.setNewFrontNo(newFrontNo);
    }

    public int getNewBackNo() {
        return newBackNo;
    }

    public void setNewBackNo(int newBackNo) {
        this.newBackNo = newBackNo;
        foldable.setNewBackNo(newBackNo);
    }

    public void setFoldable(Foldable foldable) {
        this.foldable = foldable;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Shallow copy from Object.clone, so the copy shares the same Foldable reference.
        return super.clone();
    }
}
