/*
 * Access to a layer's numbers, rotation and grid cell; FoldElem implements it.
 */
package com.galvovex.elecroc.framework.origami;

/**
 * 可折叠接口
 */
public interface Foldable
{
    int getFrontNo();

    int getBackNo();

    int getRotate();

    void setRotate(int rotate);

    int getRow();

    int getCol();

    int getNewFrontNo();

    void setNewFrontNo(int newFrontNo);

    int getNewBackNo();

    void setNewBackNo(int newBackNo);


}
