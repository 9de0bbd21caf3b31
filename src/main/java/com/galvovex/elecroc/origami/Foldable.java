/*
 * Receives a layer's rotation and new face numbers; FoldElem implements it and also forwards its
 * setter calls to another instance.
 */
package com.galvovex.elecroc.origami;

public interface Foldable {

    public int getFrontNo();


    public int getBackNo();


    public int getRotate();

    public void setRotate(int rotate);


    public int getRow();


    public int getCol();


    public int getNewFrontNo();


    public void setNewFrontNo(int newFrontNo);


    public int getNewBackNo();


    public void setNewBackNo(int newBackNo);
}
